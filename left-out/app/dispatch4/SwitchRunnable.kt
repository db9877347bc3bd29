/*
 * Runs one of many deferred calls from a single Runnable, chosen by the integer kind fixed at
 * construction. Each branch casts target, arg and extra to the types it expects, then either
 * passes them to a static helper or does the work inline. The inline branches allocate and
 * register a listen target, serve an image from a disk cache or fall back to a download, show a
 * disclaimer view, rebuild a period queue, guard a listener callback, start font metadata loading,
 * and record a report result. The only state is the four constructor properties, so the creator
 * must pair kind with arguments of matching types; a mismatch fails with a cast exception when
 * run, not when built.
 */
package app.dispatch4

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import app.fontload.FontMetadataLoader
import app.fontload.LoaderCallback
import app.fontload.MetadataLoader
import app.net.ImageResponseHandler
import app.playback.PeriodQueueTracker
import app.report.ReportBundles
import app.report.ReportEntry
import app.report.ReportSession
import app.result.AdLogger
import app.source.MediaEventListener
import app.source.MediaLoadInfo
import app.source.RewardedAdLoader
import app.store.RemoteStore
import app.store.TargetSlot
import app.store.WatchTarget
import app.util.HexUtils
import com.cloud.hisavana.net.CommonOkHttpClient
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.net.RequestParams
import com.cloud.hisavana.net.disklrucache.ImageCacheURL
import com.cloud.hisavana.net.disklrucache.utils.DiskLruCacheUtil
import com.cloud.hisavana.net.utils.ByteBufferUtil
import com.cloud.hisavana.sdk.api.view.AdDisclaimerView
import com.cloud.hisavana.sdk.common.activity.HisavanaRewardedActivity
import com.cloud.hisavana.sdk.common.util.j_2
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.google.android.exoplayer2.X_2
import com.google.android.exoplayer2.u0_2
import com.google.android.gms.internal.ads.f3
import com.google.common.collect.ImmutableList
import com.google.common.collect.c1_2
import com.google.common.util.concurrent.D_2
import com.google.common.util.concurrent.P_2
import com.google.common.util.concurrent.e_2
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.core.A_2
import com.google.firebase.firestore.core.b_2
import com.google.firebase.firestore.local.QueryPurpose
import com.google.gson.internal.d_2
import com.onesignal.core.activities.PermissionsActivity
import com.onesignal.core.internal.application.impl.ApplicationService
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import android.content.Context
import android.os.Looper
import android.os.Message
import android.util.Log
import android.webkit.ValueCallback
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor
import kotlin.collections.F_2
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred calls; [kind] selects the call, the other properties carry its receiver and arguments.
 */
class SwitchRunnable(val target: Any?, val kind: Int, val arg: Any?, val extra: Any?) : Runnable {
    /**
     * Casts to generic types such as Array<out String>, Map<String, String> and
     * Ref.ObjectRef<RequestParams> are not checked at runtime, so a wrong element type only fails
     * later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0 to 18 falls into the else branch, so an unexpected value runs the
        // report path instead of doing nothing.
        when (kind) {
            // Branches that cast with a nullable type pass null on to the helper. Branches that
            // cast to a non-null type throw when that property is null.
            0 -> PermissionsActivity.a(target as PermissionsActivity?, arg as Array<out String>?, extra as IntArray?)
            1 -> Util.c(target as D_2?, arg as P_2<*>?, extra as e_2<*>?)
            2 -> Util.a(target as P_2<*>?, arg as Runnable?, extra)
            3 -> AudioRendererEventListener.EventDispatcher.h(target as AudioRendererEventListener.EventDispatcher?, arg as Format?, extra as DecoderReuseEvaluation?)
            4 -> DrmSessionEventListener.EventDispatcher.e(target as DrmSessionEventListener.EventDispatcher?, arg as DrmSessionEventListener?, extra as Exception?)
            5 -> BasePreloadManager.d(target as BasePreloadManager<*, *, *>?, arg as PreloadException?, extra as MediaSource?)
            6 -> {
                val store = target as RemoteStore
                val idGenerator = store.targetIdGenerator
                val targetId = idGenerator.nextId
                // Each allocation advances the counter by two, so IDs keep the parity of the
                // starting value; for example, nextId 4 hands out 4 and leaves 6.
                idGenerator.nextId = targetId + 2
                val slot = arg as TargetSlot
                // run returns nothing, so the new id and target data reach the caller through the
                // slot.
                slot.targetId = targetId
                // The sequence number is taken at allocation time and stored with the target.
                val sequenceNumber = store.persistence.referenceDelegate().currentSequenceNumber()
                val purpose = QueryPurpose.LISTEN
                val query = extra as A_2?
                val watchTarget = WatchTarget(query, targetId, sequenceNumber, purpose)
                slot.targetData = watchTarget
                val cache = store.targetCache
                cache.addTarget(watchTarget)
                val highestId = cache.highestTargetId
                val newId = watchTarget.targetId
                // The highest-id and highest-sequence markers are only ever raised; with a highest
                // id of 6 and a new id of 4, the stored value stays 6.
                if (newId > highestId) cache.highestTargetId = newId
                val highestSequence = cache.highestSequenceNumber
                val newSequence = watchTarget.sequenceNumber
                if (newSequence > highestSequence) cache.highestSequenceNumber = newSequence
                // The count goes up by one on every run of this branch.
                cache.targetCount += 1
                // Metadata is saved once, after the id, sequence and count updates, so all three
                // are written together.
                cache.saveMetadata()
            }
            7 -> {
                val request = arg as okhttp3.A_2
                val url = request.a
                val callback = extra as ImageResponseHandler?
                val httpRequest = HttpRequest.a
                // The holder's element is read when run executes, so a value assigned to the
                // ObjectRef after this Runnable was built is the one used.
                val params = (target as Ref.ObjectRef<RequestParams>).element
                val clientFlag = CommonOkHttpClient.a
                // Level 3 is Log.DEBUG; the check only gates the diagnostic messages.
                if (Log.isLoggable("ADSDK", 3)) {
                    AdLogger.log("downLoadImg okhttp------> run Current Looper:" + if (Looper.myLooper() == Looper.getMainLooper()) "Main Looper" else "thread Looper")
                }
                // Read errors are reported to the callback only once the cached file was found
                var fileFound = false
                try {
                    // The disk cache is consulted only when params.e is set; otherwise impl is
                    // null and control falls through to the download below.
                    val impl = if (params.e) DiskLruCacheUtil.e(params.g) else null
                    if (impl != null) {
                        val file = impl.a(ImageCacheURL(url.h))
                        // A missing, nonexistent or empty cache file goes straight to the
                        // download, and the return keeps the final download call from running a
                        // second time.
                        if (file == null || !file.exists() || file.length() <= 0L) {
                            CommonOkHttpClient.c(params, callback, request)
                            return
                        }
                        fileFound = true
                        if (Log.isLoggable("ADSDK", 3)) {
                            AdLogger.log("image url:$url")
                            AdLogger.log("image path:" + file.path)
                        }
                        // When params.d is set, the bytes go to onCacheHit on the current thread;
                        // otherwise they are posted as a Message to the callback's handler.
                        if (params.d) {
                            val bytes = ByteBufferUtil.b(ByteBufferUtil.a(file))
                            callback!!.onCacheHit(file.path, 250, bytes)
                            return
                        }
                        val bytes = ByteBufferUtil.b(ByteBufferUtil.a(file))
                        // If the thread was interrupted while reading, the result is dropped and
                        // no message is sent.
                        if (!Thread.currentThread().isInterrupted) {
                            callback!!.sendResult(Message.obtain(callback.handler, 0, arrayOf<Any?>(250, bytes)))
                        }
                        return
                    }
                } catch (e: IOException) {
                    AdLogger.log("downLoadImg: --> " + Log.getStackTraceString(e))
                    // Execution continues to the download below in either case, so a read failure
                    // after the file was found both reports onFailure and starts a download.
                    if (fileFound) {
                        callback!!.onFailure(256, null, e)
                    }
                }
                // Reached when caching is off, no cache is available, or an IOException was
                // caught.
                CommonOkHttpClient.c(params, callback, request)
            }
            8 -> {
                val rewardedConstant = HisavanaRewardedActivity.K
                val container = target as ConstraintLayout
                val ad = extra as AdsDTO
                // measuredHeight is read when run executes; before the container has been measured
                // it is 0.
                val measuredHeight = container.measuredHeight
                val view = arg as AdDisclaimerView?
                view?.b(ad.displayRule, j_2.c(ad), j_2.b(ad), measuredHeight)
                // 0 is View.VISIBLE, so the view is shown only after b has applied the display
                // rule and height.
                view!!.setVisibility(0)
            }
            9 -> {
                val owner = target as X_2
                // b() yields the list used both for the immutable queue copy and for the
                // first-period lookup below.
                val assetList = (arg as c1_2<*>).b()
                val exoPlayer = owner.c
                val player = exoPlayer.player
                val builder = exoPlayer.queueTracker
                // The copy means later changes to assetList do not reach the stored queue.
                val immutableList = ImmutableList.copyOf(assetList)
                builder.queue = immutableList
                // With an empty list, playingPeriod and readingPeriod keep their previous values.
                if (assetList.isNotEmpty()) {
                    builder.playingPeriod = assetList[0] as RewardedAdLoader?
                    builder.readingPeriod = extra as RewardedAdLoader
                }
                // currentPeriod is resolved only when it is null, from the new queue and the
                // current playing period.
                val loader = builder.currentPeriod as RewardedAdLoader?
                if (loader == null) {
                    builder.currentPeriod = PeriodQueueTracker.resolveCurrentPeriod(player, immutableList, builder.playingPeriod as RewardedAdLoader?, builder.period as u0_2?)
                }
                // The timeline is updated last, so it sees the queue and periods set above.
                builder.updateTimeline(player.G())
            }
            10 -> CrashlyticsCore.i(target as CrashlyticsCore?, arg as Throwable?, extra as Map<String, String>?)
            11 -> {
                val eventListener = target as b_2
                val value = arg
                // The value and error reach b.a only while flag c is false; when c is true the
                // event is dropped.
                val error = extra as FirebaseFirestoreException?
                if (!eventListener.c) {
                    eventListener.b.a(value, error)
                }
            }
            12 -> ApplicationService.a(target as ApplicationService?, arg as Runnable?, extra as ApplicationService?)
            13 -> LoadOperationState.b(target as LoadOperationState?, arg as UnityAds.UnityAdsLoadError?, extra as String?)
            14 -> ShowOperationState.c(target as ShowOperationState?, arg as UnityAds.UnityAdsShowError?, extra as String?)
            15 -> {
                val message = extra as String?
                val listener = target as IUnityAdsInitializationListener?
                SdkProperties.a(listener, arg as UnityAds.UnityAdsInitializationError?, message)
            }
            16 -> WebView.a(target as WebView?, arg as String?, extra as ValueCallback<String>?)
            17 -> {
                // Field b of the event source is passed as the activity and field c as the loader;
                // the listener cast happens at the call.
                val eventSource = target as f3
                val activity = eventSource.b
                val listener = arg
                val callback = extra as MediaLoadInfo?
                (listener as MediaEventListener).onMediaEvent(activity, eventSource.c as RewardedAdLoader?, callback)
            }
            18 -> {
                val helper = target as d_2
                val metadataLoader = arg as HexUtils
                val executor = extra as ThreadPoolExecutor
                try {
                    // A null provider becomes a RuntimeException, which the catch below turns into
                    // onLoadFailed and an executor shutdown.
                    val fontProvider = F_2.B(helper.b as Context?) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = fontProvider.b as FontMetadataLoader
                    synchronized(fontLoader.lock) {
                        // The executor is assigned under the loader's lock.
                        fontLoader.executor = executor
                    }
                    (fontProvider.b as MetadataLoader).load(LoaderCallback(metadataLoader, executor))
                } catch (throwable: Throwable) {
                    // The failure is reported first, then the executor is shut down, so no further
                    // work is accepted on it.
                    metadataLoader.onLoadFailed(throwable)
                    executor.shutdown()
                }
            }
            else -> {
                // The report branch also serves every kind without its own case.
                val holder = (target as ReportSession).dispatcher
                val name = arg as String?
                val bundles = holder.b as ReportBundles
                // The name is set on the bundles before the result is created and flushed.
                bundles.name = name
                val entry = extra as ReportEntry
                val result = entry.createResult()
                val reporter = bundles.reporter
                // A null result skips the registry update, but flush still runs.
                if (result != null) {
                    val state = reporter.state
                    val key = entry.resultKey()
                    val registry = state.registry
                    // put replaces any earlier result stored under the same key.
                    registry.entries.put(key, result)
                    // changed is set only when a result was stored, marking the registry as
                    // updated before flush.
                    reporter.changed = true
                }
                reporter.flush()
            }
        }
    }
}
