package work

/** WorkManager's input data, its builder and its logger. */
typealias WorkData = androidx.work.Data

typealias WorkDataBuilder = androidx.work.Data.Builder

typealias WorkLogger = androidx.work.Logger
