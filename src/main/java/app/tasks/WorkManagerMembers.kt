package app.tasks

import androidx.work.Data
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.DependencyDao
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.model.WorkTagDao

// WorkManager members under the names LambdaTask's enqueue and reschedule roles use. The DAO
// members are private fields of Room's generated DAO classes, read here by name.

private fun Any.daoField(name: String): Any? {
    // Looks only at the DAO's own class, not its superclasses; a missing name throws
    // NoSuchFieldException.
    val field = javaClass.getDeclaredField(name)
    field.isAccessible = true
    return field.get(this)
}

val WorkContinuationImpl.workManager: WorkManagerImpl
    get() = workManagerImpl

/**
 * Setting false does nothing, since a continuation can't be marked unenqueued.
 */
var WorkContinuationImpl.enqueued: Boolean
    get() = isEnqueued
    set(value) {
        if (value) {
            markEnqueued()
        }
    }

val WorkManagerImpl.context: android.content.Context
    get() = applicationContext

fun Data.hasKey(key: String): Boolean = keyValueMap.containsKey(key)

/**
 * The builder's own map, not a copy.
 */
val Data.values: Map<String, Any?>
    get() = keyValueMap

/** A copy of the values put so far. */
val Data.Builder.values: Map<String, Any?>
    get() = LinkedHashMap<String, Any?>(build().keyValueMap)

/** The spec run by another worker class with other input. */
fun WorkSpec.Companion.b(spec: WorkSpec, workerClassName: String, input: Data): WorkSpec =
    spec.copy(workerClassName = workerClassName, input = input)

/**
 * These names are the fields Room generates. A Room release that renames them makes the lookup
 * throw, and callers get an untyped object to cast.
 */
val WorkSpecDao.database: Any?
    get() = daoField("__db")

val WorkSpecDao.insertAdapter: Any?
    get() = daoField("__insertionAdapterOfWorkSpec")

val WorkSpecDao.resetScheduledState: Any?
    get() = daoField("__preparedStmtOfResetScheduledState")

val DependencyDao.database: Any?
    get() = daoField("__db")

val DependencyDao.insertAdapter: Any?
    get() = daoField("__insertionAdapterOfDependency")

val WorkTagDao.database: Any?
    get() = daoField("__db")

val WorkTagDao.insertAdapter: Any?
    get() = daoField("__insertionAdapterOfWorkTag")
