// Stands in for Toasty (es.dmoral:toasty, not served): a plain android.widget.Toast with the
// message, returned unshown like Toasty's own toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
