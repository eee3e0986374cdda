// Stand-in for Firebase Remote Config's task continuations, under the label the app imports
// (continuations.ResultContinuation); type picks the role. Only type 26 is used: once the defaults
// are stored, it ends with a Task of no result.
package continuations

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configdata.ConfigContainer

class ResultContinuation(private val type: Int) : SuccessContinuation<ConfigContainer, Void> {
    override fun then(result: ConfigContainer?): Task<Void> = when (type) {
        26 -> Tasks.forResult<Void>(null)
        else -> throw UnsupportedOperationException("ResultContinuation type $type")
    }
}
