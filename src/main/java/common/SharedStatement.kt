package common

/** Room's reusable prepared statement. */
typealias SharedStatement = androidx.room.SharedSQLiteStatement
