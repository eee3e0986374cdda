// Stands in for library internals: the emoji text view helper.
package W0

import android.widget.TextView

class g_2(val textView: TextView?)
