// Stands in for library internals: an activity result and its callback (activity's ActivityResult and
// ActivityResultCallback under the merged code's names).
package e

import android.content.Intent

class ActivityResultData(@JvmField val resultCode: Int, @JvmField val data: Intent?)

interface ActivityResultHandler {
    fun onOfferDialogResult(o: Any?)
}
