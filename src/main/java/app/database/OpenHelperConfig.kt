package app.database

import A.OpenHelperCallback
import android.content.Context

/**
 * Configuration class for the Database.
 */
class OpenHelperConfig(  val context: Context,   val name: String?,
                         val callback: OpenHelperCallback, val allowDataLoss: Boolean,    val multiInstanceInvalidation: Boolean
)
