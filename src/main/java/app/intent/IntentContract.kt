/*
 * Defines an untyped activity contract: subclasses build the launch Intent from any input and turn
 * a result code and returned Intent into a value; getSynchronousResult defaults to null.
 */
package app.intent

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

abstract class IntentContract {
    abstract fun createIntent(
        context: Context,
        input: Any?,
    ): Intent


    abstract fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): Any?


    open fun getSynchronousResult(
        context: Context,
        input: Any?,
    ): SynchronousResult<Any?>? {
        return null
    }
}
