package sqlite

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** androidx.sqlite's open helper, its configuration and its factory under the labels CodecUtils uses. */
typealias OpenHelper = SupportSQLiteOpenHelper

typealias OpenHelperConfiguration = SupportSQLiteOpenHelper.Configuration

typealias OpenHelperFactory = SupportSQLiteOpenHelper.Factory
