/*
 * Holds many unrelated deferred tasks in one Runnable. The constructor stores an untyped target
 * and an integer kind, and run() switches on kind, casts target to the type that branch expects
 * and does that branch's work. A kind paired with a target of another type fails with a
 * ClassCastException only when run() executes. Kind 14 goes through notifyInvalidatedObservers,
 * which calls queryInvalidatedTableIds inside a database transaction, and kind 11 reposts this
 * same instance on every animation frame. The runnable's own fields are read-only, so any state a
 * branch changes lives on its target.
 */
package app.dispatch

import app.codec.reader.TaggedHolder
import codec.LoaderCallback
import app.core.AdBaseHelper
import app.tracking.RawEventBatch
import ads.AdEventReporter
import config.AppConfig
import prefs.CloudPrefs
import fraud.AntiFraud
import sdk.AdxClient
import loader.AdLoaderImpl
import logging.AdLogger
import rpc.PendingRequest
import db.SqlQuery
import client.RequestTracker
import client.FailureNotifier
import client.CompletionNotifier
import content.ContentFetcher
import connection.ClientHolder
import connection.ConnectionManager
import connection.ConnectionTask
import connection.NotificationCanceller
import com.cloud.hisavana.sdk.P0_2
import com.cloud.hisavana.sdk.common.util.k_2
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO
import com.cloud.hisavana.net.NetGroup
import com.cloud.hisavana.sdk.common.activity.t_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Mb
import com.google.android.gms.internal.ads.m5_2
import com.google.android.gms.internal.ads.n7
import com.google.firebase.firestore.core.q_2
import com.google.firebase.firestore.remote.Stream
import io.grpc.f0_2
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import android.util.Log
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.app.NotificationManager
import android.database.sqlite.SQLiteException
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.y0_2
import androidx.compose.ui.platform.p_2
import androidx.core.view.Q_2
import androidx.core.widget.d_2
import androidx.lifecycle.M_2
import androidx.lifecycle.u_2
import androidx.room.i_2
import androidx.work.Worker
import java.util.Collections

/** Runnable that performs one of several deferred tasks on [target], selected by [kind]. */
class DispatchRunnable(
  @JvmField val target: Any?,
  @JvmField val kind: Int,
) : Runnable {
  /**
   * Stores holder as the target with kind 29; manager is not kept.
   */
  constructor(manager: ConnectionManager, holder: TaggedHolder) : this(holder, 29)
  /**
   * Collects the first column of every log row flagged invalidated = 1, then runs the statement
   * held in g only if at least one id was found. The caller wraps this in a transaction so the
   * read and the update commit together.
   */
  fun queryInvalidatedTableIds(): Set<Int> {
    val tableIds = mutableSetOf<Int>()
    // The cursor comes from the query method on target's field a, so target must be castable to
    // i_2 here as well as in the caller.
    val cursor = (target as i_2).a.k(
      SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")
    )
    // use closes the cursor even if reading a row throws, before the update statement runs.
    cursor.use { cursor ->
      while (cursor.moveToNext()) {
        tableIds.add(cursor.getInt(0))
      }
    }
    // Duplicate ids collapse here; for example rows 3, 3 and 5 give the set {3, 5}.
    val updatedTableIds = tableIds.toSet()
    // With no flagged rows the update is skipped and an empty set is returned, which makes the
    // caller notify nobody.
    if (updatedTableIds.isNotEmpty()) {
      checkNotNull((target as i_2).g)
      val statement = (target as i_2).g
      requireNotNull(statement)
      statement.executeUpdateDelete()
    }
    return updatedTableIds
  }
  /**
   * Checks run in a fixed order under the read lock, and the database work runs in its own
   * transaction, so observers are only called after the lock is released.
   */
  private fun notifyInvalidatedObservers() {
    val target = target as i_2
    // The read lock is taken before the try so that the finally below releases it on every path,
    // including the three early returns.
    val lock = target.a.h.readLock()
    lock.lock()
    val invalidatedTableIds: Set<Int>

    // An IllegalStateException or SQLiteException from any step is logged and ends the run without
    // notifying observers; the lock is still released.
    try {
      if (!target.a()) {
        return
      }
      // compareAndSet consumes the true value of e, so of two overlapping runs only one gets past
      // this line until e is set true again.
      if (!target.e.compareAndSet(true, false)) {
        return
      }
      // If the writable database is already in a transaction, the run gives up here after e was
      // already reset to false.
      if (target.a.g().getWritableDatabase().inTransaction()) {
        return
      }
      val db = target.a.g().getWritableDatabase()
      // setTransactionSuccessful is reached only if the query and the update both return normally;
      // otherwise endTransaction rolls the work back.
      db.beginTransaction()
      try {
        invalidatedTableIds = this.queryInvalidatedTableIds()
        db.setTransactionSuccessful()
      } finally {
        db.endTransaction()
      }
    } catch (e: IllegalStateException) {
      Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
      return
    } catch (e: SQLiteException) {
      Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
      return
    } finally {
      lock.unlock()
    }
    // Observers are called outside the read lock but while holding the monitor of the map i, so
    // the map cannot be changed by code that also locks it during the loop.
    if (invalidatedTableIds.isNotEmpty()) {
      val observers = target

      synchronized(observers.i) {
        val iteration = observers.i.iterator()
        while (iteration.hasNext()) {
          val observer = iteration.next().value as androidx.room.h_2
          observer.a(invalidatedTableIds)
        }
      }
    }
  }
  /**
   * Each branch ends the run on its own; only kind 11 schedules this instance again.
   */
  override fun run() {
    when (kind) {
        14 -> notifyInvalidatedObservers()
        22 -> {
            val requestId = this.target as String?
            val data = AdEventReporter.newBundle(null)
            // The request id may be null, because target is cast to a nullable String.
            data.putString("request_id", requestId)
            data.putString("app_id", AppConfig.appId)
            val rawEventBatch = RawEventBatch("ssp_ad_request_default", 8765)
            rawEventBatch.addParams(data)
            rawEventBatch.flush()
        }
        21 -> {
            // A null target ends the run without reporting anything.
            val imp = this.target as AdxImpBean?
            if (imp == null) {
                return
            }
            val data = AdEventReporter.newBundle(null)
            data.putInt("request_type", imp.requestType)
            data.putLong("request_ts", imp.getRequestTs())
            data.putString("request_id", imp.requestId)
            // event_ts takes the same value as request_ts.
            data.putLong("event_ts", imp.getRequestTs())
            data.putInt("is_offline_ad", if (imp.offlineAd) 1 else 0)
            data.putInt("ad_type", imp.adt)
            data.putString("trigger_id", imp.triggerId)
            data.putString("app_id", AppConfig.appId)
            data.putString("code_seat_id", imp.pmid)
            data.putInt("ad_count", imp.mAdCount)
            data.putInt("is_retreatad", 0)
            data.putInt("request_num", imp.mAdCount)
            data.putString("game_name", imp.gameName)
            data.putString("game_scene", imp.gameScene)
            data.putString("ext_info", imp.getExtInfoJson())
            // An empty string is sent when no cloud control version is stored.
            data.putString("cld_configure_id", CloudPrefs.instance.getString("hisavanaCurrentCloudControlVersion", ""))
            AntiFraud.fill(data)
            // is_install_ps is 1 when package info was found and 0 otherwise; ps_version is then
            // its versionCode as text, or an empty string.
            val psPackageInfo = k_2.b(AdxClient.appContext(), "com.transsnet.store")
            val isInstallPs = if (psPackageInfo != null) 1 else 0
            data.putInt("is_install_ps", isInstallPs)
            data.putString("ps_version", psPackageInfo?.let { "${it.versionCode}" } ?: "")
            data.putInt("offline_ad_enable", if (imp.offlineAdEnable) 1 else 0)
            // The seat config is looked up by the code seat id; a missing entry gives a cached
            // count of 0.
            val seatConfig = (P0_2.a.seatConfigs as ConcurrentHashMap<*, *>)[imp.pmid] as ConfigCodeSeatDTO?
            data.putInt("cache_offline_ad_count", seatConfig?.getLocalOfflineAdCacheCount() ?: 0)
            // net_bucket_id is added only when NetGroup.b is true and NetGroup.c is above 0; a
            // bucket of 0 or less leaves the key out.
            if (NetGroup.b) {
                val bucketId = NetGroup.c
                if (bucketId > 0) {
                    data.putInt("net_bucket_id", bucketId)
                }
            }
            // Common parameters are added last, after every per-request key has been set.
            AdEventReporter.addCommonParams(data)
            val rawEventBatch = RawEventBatch("ad_ssp_request", 8765)
            rawEventBatch.addParams(data)
            rawEventBatch.flush()
        }
        19 -> {
            val appSetIdRunnable = this.target as com.google.android.gms.internal.appset.e_2
            // A missing value reads as -1, which means no last-used time is stored.
            val lastUsedTime = com.google.android.gms.internal.appset.e_2.b(appSetIdRunnable.a).getLong(
                "app_set_id_last_used_time", -1L
            )
            // For example, a last use at time T expires at T plus 390 days in milliseconds; with
            // no stored time the expiration stays -1.
            val expirationTime = if (lastUsedTime != -1L) {
                lastUsedTime + TimeUnit.DAYS.toMillis(390L)
            } else {
                -1L
            }
            // The run returns when no time is stored or the current time has not passed the
            // expiration; only an expired id is cleared.
            if (expirationTime == -1L || System.currentTimeMillis() <= expirationTime) {
                return
            }
            // Each removal is committed on its own, and a failed commit is only logged, so the
            // second removal is still attempted.
            if (!com.google.android.gms.internal.appset.e_2.b(appSetIdRunnable.a).edit().remove("app_set_id")
                    .commit()
            ) {
                val packageName = appSetIdRunnable.a.packageName
                val message = "Failed to clear app set ID generated for App $packageName"
                Log.e("AppSet", message)
            }
            if (!appSetIdRunnable.a.getSharedPreferences(
                    "app_set_id_storage", 0
                ).edit().remove("app_set_id_last_used_time").commit()
            ) {
                val packageName = appSetIdRunnable.a.packageName
                val message = "Failed to clear app set ID last used time for App $packageName"
                Log.e("AppSet", message)
            }
        }
        17 -> (target as com.google.android.gms.ads.internal.overlay.d_2).i()
        12 -> {
            val liveData = this.target as M_2

            // Field f is read and replaced by M_2.k under the monitor of a, so a concurrent writer
            // locking a sees the replaced value; the taken value is passed on after the lock is
            // released.
            val result = synchronized(liveData.a) {
                val pending = liveData.f

                liveData.f = M_2.k
                pending
            }
            liveData.f(result)
        }
        0 -> {
            val wakeLock = this.target as TimedWakeLock
            // Both the held check and the releases run under the wake lock's own monitor.
            synchronized(wakeLock.lock) {
                if (wakeLock.isHeld()) {
                    Log.e("WakeLock", "${wakeLock.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                    wakeLock.releaseAll()
                    // If it is still held after releaseAll, refCount is forced to 1 so the single
                    // release() that follows starts from a count of one, whatever the count was
                    // before.
                    if (wakeLock.isHeld()) {
                        wakeLock.refCount = 1
                        wakeLock.release()
                    }
                }
            }
        }
        13 -> {
            (target as u_2).b(null)
            throw NullPointerException()
        }
        11 -> {
            val helper = this.target as d_2
            if (!helper.I) {
                return
            }
            // On the first pass after z is set, the scroller's times are reset to now and g to -1,
            // which gives f a nonzero value before the check below.
            if (helper.z) {
                helper.z = false
                val currentAnimationTimeMillis =
                    AnimationUtils.currentAnimationTimeMillis()
                val scroller = helper.a
                scroller.e = currentAnimationTimeMillis
                scroller.g = -1L
                scroller.f = currentAnimationTimeMillis
                scroller.h = 0.5f
            }
            val scroller = helper.a
            if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() >
                scroller.g + scroller.i ||
                !helper.j()
            ) {
                helper.I = false
                return
            }
            val listView = helper.c
            // When H is set, one synthetic event with action 3 at coordinates 0,0 is sent to the
            // list view once, then recycled.
            if (helper.H) {
                helper.H = false
                val uptime = SystemClock.uptimeMillis()
                val cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0)
                listView.onTouchEvent(cancelEvent)
                cancelEvent.recycle()
            }
            if (scroller.f == 0L) {
                val cause = RuntimeException(
                    "Cannot compute scroll delta before calling start()"
                )
                throw cause
            }
            val currentTime = AnimationUtils.currentAnimationTimeMillis()
            val timePassed = scroller.a(currentTime)
            val distance = currentTime - scroller.f
            scroller.f = currentTime
            // With t from scroller.a, the factor -4t² + 4t is 0 at t = 0 and t = 1 and peaks at 1
            // when t = 0.5; for example, 16 ms since the last frame, t = 0.5 and d = 2 give a
            // delta of 32.
            val delta = (distance * (-4.0f * timePassed * timePassed + 4.0f * timePassed)
                    * scroller.d).toInt()
            helper.K.scrollListBy(delta)
            val frame = Q_2.a
            // This same runnable is posted for the next animation frame, so the branch repeats
            // until the stop check above ends it.
            listView.postOnAnimation(this)
            return
        }
        9 -> {
            val toolbar = this.target as Toolbar
            val actionMenuView = toolbar.a_4
            // Both the menu view and its presenter may be null, in which case nothing is called.
            val presenter = actionMenuView?.N
            presenter?.l()
        }
        1 -> (target as LoaderCallback).onLoaderReleased()
        2 -> {
            val listener = (target as RequestTracker).loader.listener
            // A null listener is skipped, and a RemoteException is logged as a warning and not
            // rethrown; kind 3 follows the same pattern.
            try { if (listener != null) listener.onAdFailedToLoad(1) } catch (e: RemoteException) {
                AdLogger.warn("Could not notify onAdFailedToLoad event.", e)
            }
        }
        3 -> {
            val listener = (target as FailureNotifier).listener
            try { if (listener != null) listener.onAdFailedToLoad(1) } catch (e: RemoteException) {
                AdLogger.warn("Could not notify onAdFailedToLoad event.", e)
            }
        }
        4 -> {
            val listener = (target as CompletionNotifier).listener
            if (listener != null) {
                // The completion callback receives an empty list, not null.
                val emptyList = Collections.emptyList()
                try { listener.M2(emptyList) } catch (e: RemoteException) {
                    AdLogger.warn("Could not notify onComplete event.", e)
                }
            }
        }
        8 -> {
            val view = this.target as y0_2
            view.y = null
            view.drawableStateChanged()
        }
        10 -> {
            val composeView = this.target as p_2
            // Any pending post of this runnable on the view is removed first, so a queued copy
            // does not run a second time.
            composeView.removeCallbacks(this)
            val event = composeView.H0_3
            if (event != null) {
                // When the tool type is 3, actions 10 and 1 are skipped; for any other tool only
                // action 1 is skipped. Actions 7 and 9 map to event type 7 and every other action
                // to 2.
                val isStylusEvent = event.getToolType(0) == 3
                val action = event.actionMasked
                if (isStylusEvent) {
                    if (action != 10 && action != 1) {
                        val eventType = if (action != 7 && action != 9) 2 else 7
                        composeView.G(event, eventType, composeView.I0, false)
                    }
                } else if (action != 1) {
                    val eventType = if (action != 7 && action != 9) 2 else 7
                    composeView.G(event, eventType, composeView.I0, false)
                }
            }
        }
        5 -> {
            val callback = this.target as Mb?
            if (callback != null) {
                try { callback.o(1) } catch (e: RemoteException) {
                    AdLogger.error("#007 Could not call remote method.", e)
                }
            }
        }
        7 -> {
            val fetcher = this.target as ContentFetcher
            // Work starts only when fetcher is enabled, content or hashes are missing, and the
            // n7.b flag is true; otherwise the run returns before taking the lock.
            if (!(fetcher.enabled &&
                (!fetcher.hasContent() || !fetcher.hasHashes()) &&
                        n7.b.l() as Boolean)
            ) {
                return
            }
            synchronized(fetcher.lock) {
                // With no main looper the run returns while still inside the fetcher lock, so no
                // thread is created.
                if (Looper.getMainLooper() == null) {
                    return
                }
                // The thread object is created at most once and kept on fetcher for later runs.
                if (fetcher.hashThread == null) {
                    fetcher.hashThread = m5_2()
                }
                val looper = fetcher.hashThread!!
                val lock = looper.c
                // The thread is started only once; later calls just log.
                val shouldStart = synchronized(lock) {
                    if (looper.a) {
                        AdLogger.debug("Content hash thread already started, quitting...")
                        false
                    } else {
                        looper.a = true
                        true
                    }
                }
                if (shouldStart) {
                    looper.start()
                }
                AdLogger.info("start fetching content...")
            }
        }
        6 -> {
            Thread.currentThread()
            (target as AdBaseHelper).onReset()
        }
        18 -> {
            val cause = IOException("TIMEOUT")
            // trySetException succeeds only if the request is still pending, so nothing is logged
            // when a response or another failure came first.
            val ok = (target as PendingRequest).trySetException(cause)
            if (ok) Log.w("Rpc", "No response")
        }
        20 -> {
            val stream = target as com.google.firebase.firestore.remote.b_2
            // The state is set to Initial with f0_2.e only when stream.c() returns true.
            if (stream.c()) {
                val state = Stream.State.Initial
                stream.a(state, f0_2.e)
            }
        }
        23 -> {
            AdLoaderImpl.runPending(target as AdLoaderImpl)
        }
        24 -> {
            (target as AdBaseHelper)
        }
        25 -> {
            val canceller = this.target as NotificationCanceller
            val context = canceller.context
            // getAndSet(true) flips a flag shared by every run, so only the first run cancels the
            // notification and later runs do nothing.
            val isBoolean = com.google.android.gms.common.d_2.a.getAndSet(true)
            if (!isBoolean) {
                try {
                    val systemService = context
                        .getSystemService("notification") as NotificationManager?
                    systemService?.cancel(10436)
                } catch (e: SecurityException) {
                    Log.d(
                        "GooglePlayServicesUtil",
                        "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.",
                        e
                    )
                }
            }
        }
        15 -> {
            val worker = this.target as Worker

            // Both a result and any Throwable from doWork are handed to a_4, so no exception from
            // the work leaves run().
            try {
                val result = worker.doWork()
                worker.a_4.j(result)
            } catch (e: Throwable) {
                worker.a_4.k(e)
            }
        }
        26 -> {
            (target as ClientHolder).refresh()
            return
        }
        27 -> {
            val client = ((target as q_2).b as ClientHolder).client
            client.c(client.javaClass.name.plus(" disconnecting because it was signed out."))
        }
        28 -> (this.target as ConnectionTask).listener.onConnectionFailed(ConnectionResult(4))
        16 -> {
            val activity = target as t_2
            // The check keeps a second queued run from finishing the activity again once it is
            // finishing or destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
                com.cloud.hisavana.sdk.y_2.f().c("TBaseLandingActivity", "goToNext ,post finish")
            }
        }
        else -> throw NullPointerException()
    }
  }
}
