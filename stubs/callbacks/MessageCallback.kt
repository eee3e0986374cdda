// Stands in for library internals: the snackbar manager's handler callback; it passes each
// message to nothing, as no snackbar is queued here.
package callbacks

import android.os.Handler
import android.os.Message

class MessageCallback(@JvmField val owner: Any?, @JvmField val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
