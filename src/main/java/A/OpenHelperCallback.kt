package A

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** androidx.sqlite's open-helper callback under the label OpenHelperConfig uses. */
typealias OpenHelperCallback = SupportSQLiteOpenHelper.Callback
