/*
 * Each branch here is one kind of TaskRunner.run. The target is cast to the type that kind
 * expects, and a single job runs on it. The jobs include rethrowing a stored throwable, firing a
 * timeout, loading an emoji font into metadata, keeping a capped list of ads to measure, chaining
 * retry-tracking rows, deleting one row by uuid and stopping a sensor listener. The font job
 * guards its callback with the loader's lock, and any kind without a branch falls to
 * DeferredTask.execute.
 */
package tasks

import android.graphics.Typeface
import android.os.Trace
import android.util.Log
import androidx.lifecycle.n0_2
import app.deferred.DeferredTask
import app.device.SensorMonitor
import app.emojidata.EmojiMetadata
import app.emojifont.EmojiFontLoader
import app.executor.ServiceModule
import app.refresh.RefreshTask
import retry.tracking.RetryTrackingManager
import app.support.MetadataReader
import app.support.SupportUtils
import app.tracing.TraceHelper
import app.typeface.TypefaceFactory
import com.cloud.hisavana.sdk.a0_2
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.common.widget.video.AdVideoView
import com.cloud.hisavana.sdk.f1_2
import com.cloud.hisavana.sdk.manager.VideoMeasureManager
import com.cloud.hisavana.sdk.s
import com.cloud.hisavana.sdk.y_2
import com.google.android.gms.ads.nonagon.signalgeneration.C_2
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture

            /**
             * This branch always throws. A stored OutOfMemoryError is rewrapped as a new
             * OutOfMemoryError with the original as its cause, so the error type is kept. Any
             * other throwable, null included, is wrapped in a RuntimeException.
             */
            0 -> {
                val throwable = this.target as Throwable?
                if (throwable is OutOfMemoryError) {
                    val outOfMemoryError = OutOfMemoryError("Firestore (25.1.2) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemoryError.initCause(throwable)
                    throw outOfMemoryError
                } else {
                    throw RuntimeException("Internal error in Cloud Firestore (25.1.2).", throwable)
                }
            }
            1 -> {
                // onTimeout on the callback in d always runs; P and then the Runnable in b run
                // only when c holds a non-null ScheduledFuture.
                val owner = this.target as n0_2
                (owner.d as TimeoutCallback).onTimeout()
                if (owner.c as ScheduledFuture<*>? != null) {
                    owner.P()
                    (owner.b as Runnable).run()
                }
            }
            6 -> {
                // h is called on the stream only when flags c and b of its C_2 are both false; the
                // owner's c is set to null in every case, including a null stream.
                val owner = this.target as io.grpc.internal.j_2
                val stream = owner.d
                if (stream != null) {
                    val signal = stream.b as C_2
                    if (!signal.c && !signal.b) {
                        stream.h()
                    }
                }
                owner.c = null
            }
            7 -> {
                (this.target as io.grpc.internal.k1_2).e()
            }
            8 -> {
                val transport = (this.target as io.grpc.internal.P1_2).b
                transport.e.a(io.grpc.internal.d_2(transport, 11))
            }
            10 -> {
                (this.target as RefreshTask).refresh()
            }
            12 -> {
                // The job stops early when no load callback is registered, and this check uses the
                // same lock that guards every later read of the callback.
                val fontLoader = this.target as EmojiFontLoader
                val obj = fontLoader.lock
                synchronized(obj) {
                    if (fontLoader.loadCallback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = fontLoader.fetchFont()
                    val resultCode = fontInfo.resultCode
                    // Code 2 only takes and releases the lock, then falls through to the non-zero
                    // check below and throws like any other non-OK code.
                    if (resultCode == 2) {
                        synchronized(fontLoader.lock) {
                        }
                    }
                    // Any non-zero code, e.g. 1, throws here and is reported through onFailed by
                    // the catch at the end.
                    if (resultCode != 0) {
                        val resultToStringForLog = "fetchFonts result is not OK. (" + resultCode + ")"
                        throw RuntimeException(resultToStringForLog)
                    }
                    // Each trace section begun here is ended in a finally, so a throw while
                    // building the typeface or the metadata still closes them before the catch
                    // runs.
                    val metadata = try {
                        val traceState = androidx.core.os.n_2.a
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = fontLoader.context
                        val fonts = arrayOf(fontInfo)
                        val typefaceImpl = TypefaceFactory.impl
                        TraceHelper.beginTrace("TypefaceCompat.createFromFontInfo")
                        val typeface: Typeface? = try {
                            TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val mapUriToBuffer = SupportUtils.mapUriToBuffer(fontLoader.context, fontInfo.uri)
                        // Both the mapped font buffer and the typeface are required; if either is
                        // null, the job throws into the failure path.
                        if (mapUriToBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            EmojiMetadata(typeface, MetadataReader.read(mapUriToBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read under the lock again, and the safe call skips it if it
                    // is null by now.
                    synchronized(fontLoader.lock) {
                        fontLoader.loadCallback?.onLoaded(metadata)
                    }
                    // cleanUp follows the callback on both paths. A throw from onLoaded or cleanUp
                    // lands in the catch, so onFailed can then follow onLoaded.
                    fontLoader.cleanUp()
                    return
                } catch (error: Throwable) {
                    synchronized(fontLoader.lock) {
                        fontLoader.loadCallback?.onFailed(error)
                    }
                    fontLoader.cleanUp()
                }
            }
            13 -> {
                AdVideoView.K
                (this.target as AdVideoView).c()
            }
            17 -> {
                UnityAdsImplementation.a(this.target as IUnityAdsTokenListener?)
            }
            18 -> {
                val videoMeasureManager = VideoMeasureManager
                val adRef = this.target as a0_2
                val copyOnWriteArrayList = VideoMeasureManager.b
                // The ad is moved to the end of the list: an existing entry is removed so the ad
                // appears once, then it is appended. Past 20 entries the oldest, at index 0, is
                // dropped, e.g. a 21st distinct ad evicts the first.
                if (copyOnWriteArrayList.contains(adRef)) {
                    copyOnWriteArrayList.removeAt(copyOnWriteArrayList.indexOf(adRef))
                }
                copyOnWriteArrayList.add(adRef)
                if (copyOnWriteArrayList.size > 20) {
                    copyOnWriteArrayList.removeAt(0)
                }
                VideoMeasureManager.startMeasure()
                y_2.f().d(3, "VideoMeasureManager", "------------->measureList size is ${copyOnWriteArrayList.size}")
            }
            19 -> {
                val retryTrackingManager = this.target as RetryTrackingManager
                var list: List<*>
                // Stale rows are deleted and the rest are taken from s.e(null). An exception in
                // either step is written with its stack trace through y_2 and leaves an empty
                // list, which resets running.
                try {
                    val db = f1_2.a()
                    // Drops entries older than two days
                    db?.delete(
                        "retry_tracking_table",
                        "create_time <? ",
                        arrayOf((System.currentTimeMillis() - 172800000L).toString())
                    )
                    list = s.e(null)
                } catch (e: Exception) {
                    y_2.f().c("RetryTrackingDbManager", "getAllTrackingBeans ${Log.getStackTraceString(e)}")
                    list = ArrayList<Any?>()
                }
                if (list.isEmpty()) {
                    retryTrackingManager.running.set(false)
                } else {
                    // The beans are chained through setNext from the first one, and only the head
                    // goes to process. An item equal to previous is skipped, so the head never
                    // links to itself, e.g. [A, B, C] gives A to B to C.
                    val diskTrackingBean = list[0] as DiskTrackingBean
                    var previous = diskTrackingBean
                    for (item in list) {
                        val current = item as DiskTrackingBean
                        if (previous != current) {
                            previous.setNext(current)
                            previous = current
                        }
                    }
                    retryTrackingManager.process(diskTrackingBean)
                }
            }
            20 -> {
                // A null bean does nothing. Otherwise its row is deleted by uuid, and a failure is
                // handed to r.t with the prefix deleteByUUID instead of being thrown.
                val diskTrackingBean2 = this.target as DiskTrackingBean?
                if (diskTrackingBean2 != null) {
                    val uuid = diskTrackingBean2.uuid
                    try {
                        val db2 = f1_2.a()
                        db2?.delete(
                            "retry_tracking_table", "uuid = ?", arrayOf(uuid)
                        )
                    } catch (e: Exception) {
                        val logger = y_2.f()
                        androidx.media3.common.r.t(e, StringBuilder("deleteByUUID "), logger, "RetryTrackingDbManager")
                    }
                }
            }
            21 -> {
                val sensorMonitor = this.target as SensorMonitor
                sensorMonitor.finished.set(true)
                sensorMonitor.sensorManager.unregisterListener(sensorMonitor)
            }
            else -> {
                (this.target as DeferredTask).execute()
            }
