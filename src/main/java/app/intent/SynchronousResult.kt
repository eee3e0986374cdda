package app.intent

/** An answer an [IntentContract] can give at once, without starting an activity (activity's own class). */
typealias SynchronousResult = androidx.activity.result.contract.ActivityResultContract.SynchronousResult<Any?>
