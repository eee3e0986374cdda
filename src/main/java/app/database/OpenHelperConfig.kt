package app.database

import androidx.sqlite.db.SupportSQLiteOpenHelper
import android.content.Context

/**
 * Configuration class for the Database.
 */
class OpenHelperConfig(  val context: Context,   val name: String?,
                         val callback: SupportSQLiteOpenHelper.Callback, val allowDataLoss: Boolean,    val multiInstanceInvalidation: Boolean
)
