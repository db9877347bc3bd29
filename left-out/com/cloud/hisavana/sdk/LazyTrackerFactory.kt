/*
 * Lazily supplies a new TrackerHolder built on AdxClient storage each time it is invoked.
 */
package com.cloud.hisavana.sdk

import functions.Action
import kotlin.jvm.internal.Lambda
import tracker.TrackerHolder
import util.AdxClient

/** Lazy factory for obtaining a [TrackerHolder]. */
internal object LazyTrackerFactory : Lambda<TrackerHolder>(0), Action<TrackerHolder> {
    override fun invoke(): TrackerHolder = TrackerHolder(AdxClient.storage())
}
