package callbacks

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** androidx.sqlite's open-helper callback under the label CodecUtils uses. */
typealias OpenHelperCallback = SupportSQLiteOpenHelper.Callback
