package runnables

/** The row refresher, under the name the account adapter uses. */
typealias DeletedItemRunnable = H.DeletedItemRunnable
