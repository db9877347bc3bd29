/*
 * Runs one of several background jobs, chosen by kind, reading its inputs from four untyped slots.
 * Kind 0 looks up a transport backend by name on an EventScheduler and has it process an event. It
 * hands the response to the scheduler's EventStore guard and then reports success or the error to
 * a ScheduleCallback. Kind 1 passes an audio track, listener, handler and config to
 * DefaultAudioSink.c, and kind 3 passes metadata arguments to UserMetadata.c. Any other kind calls
 * a Wrapper's handle.
 */
package task.runner

import store.EventStore

import android.media.AudioTrack
import android.os.Handler
import android.text.TextUtils

import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

import com.cloud.hisavana.sdk.j0_2
import com.cloud.hisavana.sdk.common.util.g_2
import com.cloud.hisavana.sdk.common.util.h_2
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.google.android.gms.internal.ads.f3
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import ads.AdEventReporter

import backend.EventBackend

import java.io.File

import wrapper.Callback
import wrapper.Parameter
import wrapper.Wrapper

import adx.AdxClient

import callback.ScheduleCallback

import transport.TransportEvent
import transport.TransportJob

import app.result.AppInfo

/**
 * (Kind 2, an interactive ad's zip unpacked, is built: src/main/java/task/runner/BackgroundTask.kt.)
 * What target, payload, callback and extra hold depends on kind. Each branch casts them to its own
 * types, so a mismatched kind fails with ClassCastException.
 */
class BackgroundTask(val target: Any?, val payload: Any?, val callback: Any?, val extra: Any?, val kind: Int) : Runnable {
    override fun run() {
        // Only 0, 1 and 3 have their own branches, so kind 2 and every other value here fall to
        // the else branch.
        when (kind) {
            0 -> {
                val job = payload as TransportJob
                val backendName = job.backendName
                val callback = callback as ScheduleCallback
                val event = extra as TransportEvent
                val uploader = target as EventScheduler
                val log = EventScheduler.LOGGER
                try {
                    // An unknown name makes get return null, which the next check turns into an
                    // error for the callback.
                    val factory = uploader.backendRegistry.get(backendName)
                    // An unregistered backend is reported to the callback as
                    // IllegalArgumentException rather than thrown.
                    if (factory == null) {
                        val error = "Transport backend '$backendName' is not registered"
                        log.warning(error)
                        callback.onScheduled(IllegalArgumentException(error))
                    } else {
                        // The cast means a registry entry of another type throws
                        // ClassCastException, which the catch below reports to the callback.
                        val response = (factory as EventBackend).process(event)
                        (uploader.guard as EventStore).runGuarded(EventStoreTask(uploader, 0, job, response))
                        // The callback gets null only after the store task has been handed to
                        // runGuarded.
                        callback.onScheduled(null)
                    }
                } catch (e: Exception) {
                    // Failures from processing or from runGuarded end here, so the callback gets
                    // the exception instead of null.
                    log.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }
            1 -> {
                val track = target as AudioTrack
                val listener = payload as AudioSink.Listener
                val handler = callback as Handler
                val config = extra as AudioSink.AudioTrackConfig
                DefaultAudioSink.c(track, listener, handler, config)
            }
            3 -> {
                UserMetadata.c(
                    target as UserMetadata, payload as String, callback as Map<*, *>,
                    extra as List<*>,
                )
            }
            else -> {
                // The first slot must be an f3, and its b value is passed on as the context.
                val context = (target as f3).b
                val wrapper = payload as Wrapper
                val param = extra as Parameter
                // The callback slot is handed to the wrapper as its Callback, so the wrapper
                // decides when and how it is called.
                wrapper.handle(context, callback as Callback, param)
            }
        }
    }
}
