/*
 * Holds the WorkManager log tag for constraint-tracking workers, built once with `Logger`'s
 * prefix.
 */
package work.constraints

import androidx.work.Logger

object ConstraintTrackingWorkerTags {
    val workerTag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
