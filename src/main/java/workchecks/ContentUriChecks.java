/*
 * A static-only wrapper that passes the database, configuration and continuation straight to
 * WorkManager's content-URI trigger limit check.
 */
package workchecks;

import androidx.work.Configuration;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.EnqueueUtilsKt;

/** WorkManager's check that enqueuing keeps content-URI-triggered work within its limit. */
public final class ContentUriChecks {
    /**
     * No instances: the class only holds the static call.
     */
    private ContentUriChecks() {
    }

    public static void checkContentUriTriggerLimits(WorkDatabase database, Configuration configuration, WorkContinuationImpl continuation) {
        EnqueueUtilsKt.checkContentUriTriggerWorkerLimits(database, configuration, continuation);
    }
}
