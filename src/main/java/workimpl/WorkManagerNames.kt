package workimpl

/** WorkManager's own classes under the names the merged enqueue code uses. */
typealias WorkChain = androidx.work.impl.WorkContinuationImpl

typealias WorkManagerCore = androidx.work.impl.WorkManagerImpl

typealias WorkScheduling = androidx.work.impl.Schedulers
