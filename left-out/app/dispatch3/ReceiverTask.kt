/*
 * Routes one broadcast to one of many handlers. The integer kind given at construction picks the
 * branch, and the target object passed with it is what that branch acts on. onReceive switches on
 * kind and casts target to the type that branch expects. Some branches compute a value from the
 * intent or context, such as a network state code, a charging, battery or storage flag, or a
 * screen-unlocked flag, and hand it to the target. Others forward the event to the target, to a
 * handler or to an executor. Because target is cast without a check, each kind must be paired with
 * a target of matching type, or the first broadcast throws ClassCastException.
 */
package app.dispatch3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Handler
import android.telephony.TelephonyManager
import app.action.ActionRunnable
import app.ads.task.PlayerRunnable
import app.constraint.BatteryLevelLog
import app.constraint.BatteryTracker
import app.constraint.ChargingLog
import app.constraint.StorageLog
import app.monitor.ErrorHandler
import app.receiver.ReceiverRegistry
import com.cloud.hisavana.sdk.common.activity.CustomDialogActivity
import com.google.android.exoplayer2.r0_2
import com.google.android.gms.internal.ads.C4_2
import com.google.android.gms.internal.ads.Dk
import com.google.android.gms.internal.ads.Fo
import com.google.android.gms.internal.ads.Km
import com.google.android.gms.internal.ads.cb
import com.google.android.gms.internal.ads.d5_2
import com.google.android.gms.internal.ads.pl_2
import com.google.android.gms.internal.ads.qC
import com.google.android.gms.internal.ads.yl
import com.google.android.gms.internal.measurement.K3
import com.google.android.gms.measurement.internal.W_2
import com.google.android.gms.measurement.internal.l0
import com.google.android.gms.measurement.internal.s
import java.util.ArrayList
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.Executor

class ReceiverTask : BroadcastReceiver {
    /**
     * Selects the branch of onReceive. Any value not listed, including negatives and values above
     * 12, takes the final branch, which treats target as a ReceiverRegistry holding a Handler.
     */
    val kind: Int
    /**
     * Object the chosen branch acts on, kept referenced for as long as this receiver exists.
     */
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Sets the same fields with the arguments in the other order; the Boolean is never read.
     */
    constructor(kind: Int, target: Any?, unused: Boolean) {
        this.kind = kind
        this.target = target
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                // Builds a state code: 0 when there is no manager or a SecurityException, 1 when
                // no network is connected, 2 for Wi-Fi, and otherwise a code from the transport
                // type or, for types 0, 4 and 5, from the subtype.
                val mgr = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                var state: Int
                if (mgr == null) {
                    state = 0
                } else {
                    try {
                        val info = mgr.getActiveNetworkInfo()
                        // Both a missing active network and one that is not connected give 1.
                        if (info == null || !info!!.isConnected()) {
                            state = 1
                        } else {
                            val type = info!!.getType()
                            if (type == ConnectivityManager.TYPE_WIFI) {
                                state = 2
                            } else if (type != 0 && type != 4 && type != 5) {
                                // Types other than Wi-Fi, 0, 4 and 5 map directly: 6 gives 5, 9
                                // gives 7, and any other type gives 8.
                                if (type == 6) {
                                    state = 5
                                } else if (type == 9) {
                                    state = 7
                                } else {
                                    state = 8
                                }
                            } else {
                                // For types 0, 4 and 5 the subtype decides. Subtype 13 gives 5,
                                // subtypes 1 and 2 give 3, 18 gives 2, and an unlisted subtype
                                // such as 16 gives 6.
                                when (info!!.getSubtype()) {
                                    12,
                                    15,
                                    7,
                                    11,
                                    4,
                                    14,
                                    17,
                                    5,
                                    9,
                                    6,
                                    8,
                                    10,
                                    3 -> state = 4
                                    2,
                                    1 -> state = 3
                                    13 -> state = 5
                                    18 -> state = 2
                                    // Subtype 20 yields 9 only on API 29 and above; on older
                                    // releases it gives 0, the same code as an unknown state.
                                    20 -> state = if (Platform.sdkInt >= 29) 9 else 0
                                    else -> state = 6
                                }
                            }
                        }
                    } catch (se: SecurityException) {
                        // Lacking permission to read network state is reported as 0, the same as a
                        // missing manager.
                        state = 0
                    }
                }
                val cache = target as AdCache
                // On API 31 and above, state 5 is not passed to notifyNetwork here. Instead a
                // TelephonyStateCallback holding the cache is registered and at once unregistered.
                // notifyNetwork gets 5 directly only if either call throws a RuntimeException.
                if (Platform.sdkInt >= 31 && state == 5) {
                    try {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = TelephonyStateCallback(cache, 0)
                        // The callback is set to run on the context's main executor.
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        AdCache.notifyNetwork(cache, 5)
                    }
                } else {
                    AdCache.notifyNetwork(cache, state)
                }
            }
            1 -> {
                // trackerType picks which broadcasts this tracker understands: 0 for power and
                // charging actions, 1 for battery low and okay, and any other value for storage
                // low and ok.
                val tracker = target as BatteryTracker
                when (tracker.trackerType) {
                    0 -> {
                        // A null action ends handling before anything is logged.
                        if (intent!!.getAction() == null) return
                        val action = intent!!.getAction()!!
                        androidx.work.n_2.d().a(ChargingLog.TAG, "Received " + action)
                        // Stays null for any other action, so unrelated broadcasts are logged but
                        // nothing is notified.
                        var charging: Boolean? = null
                        when (action) {
                            "android.intent.action.ACTION_POWER_CONNECTED" -> charging = true
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> charging = false
                            "android.os.action.CHARGING" -> charging = true
                            "android.os.action.DISCHARGING" -> charging = false
                        }
                        if (charging != null) {
                            tracker.notify(charging)
                        }
                    }
                    1 -> {
                        if (intent!!.getAction() == null) return
                        androidx.work.n_2.d().a(BatteryLevelLog.TAG, "Received " + intent.getAction())
                        // BATTERY_LOW notifies false and BATTERY_OKAY notifies true; other actions
                        // are only logged.
                        when (intent.getAction()) {
                            "android.intent.action.BATTERY_LOW" -> tracker.notify(false)
                            "android.intent.action.BATTERY_OKAY" -> tracker.notify(true)
                        }
                    }
                    else -> {
                        if (intent!!.getAction() == null) return
                        androidx.work.n_2.d().a(StorageLog.TAG, "Received " + intent.getAction())
                        // Storage OK notifies true and storage LOW notifies false, the same
                        // true-means-healthy convention as the other trackers.
                        when (intent.getAction()) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> tracker.notify(true)
                            "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.notify(false)
                        }
                    }
                }
            }
            2 -> {
                val receiver = target as ReceiverRegistry
                // Locks the registry while matching and dispatching, so other code that locks it
                // cannot change the WeakHashMap during iteration. The matched receivers also run
                // while the lock is held.
                synchronized(receiver) {
                    // Matches are collected first and invoked afterwards, so no receiver's
                    // onReceive runs in the middle of iterating the map.
                    val resolved = ArrayList<BroadcastReceiver>()
                    for ((config, value) in (receiver.data as WeakHashMap<*, *>).entries) {
                        // Keys are receivers and values are their filters. A receiver is chosen
                        // when its filter lists the intent's action.
                        if ((value as IntentFilter).hasAction(intent!!.getAction())) {
                            resolved.add(config as BroadcastReceiver)
                        }
                    }
                    var i = 0
                    val size = resolved.size
                    while (i < size) {
                        resolved.get(i).onReceive(context, intent)
                        i += 1
                    }
                }
            }
            3 -> {
                // USER_PRESENT sets the flag, SCREEN_OFF clears it, and any other action leaves it
                // unchanged.
                val present = Objects.equals(intent!!.getAction(), Intent.ACTION_USER_PRESENT)
                val handler = target as ErrorHandler
                if (present) {
                    handler.screenUnlocked = true
                } else if (Intent.ACTION_SCREEN_OFF == intent.getAction()) {
                    handler.screenUnlocked = false
                }
            }
            4 -> {
                (target as androidx.appcompat.app.x_2).l()
            }
            5 -> {
                // Finishes the activity only for this exact action, and only when both context and
                // intent are non-null.
                if (context != null && intent != null && "com.hisavana.ACTION_FINISH_CUSTOM_DIALOG_ACTIVITY" == intent.getAction()) {
                    (target as CustomDialogActivity).finish()
                }
            }
            6 -> {
                val holder = target as r0_2
                // Posts a PlayerRunnable to the target's b handler instead of doing the work on
                // the receiving thread.
                holder.b.post(PlayerRunnable(holder, 19))
            }
            7 -> {
                (target as C4_2).c()
            }
            8 -> {
                (target as d5_2).c(3)
            }
            // Hands a Dk built from this receiver and the context to the executor held in the
            // target's c field.
            9 -> {
                ((target as yl).c as Executor).execute(Dk(this, 1, context))
            }
            10 -> {
                // Only the audio-becoming-noisy action is forwarded; every other action is
                // dropped.
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent!!.getAction()) {
                    val args = com.google.android.gms.internal.ads.e_2(10)
                    (target as Km).b(args)
                }
            }
            11 -> {
                // Sticky broadcasts replayed at registration are skipped, so only changes after
                // registration reach the holder.
                if (isInitialStickyBroadcast()) return
                val holder = target as cb
                holder.i(qC.c(context, intent, holder.v as pl_2, holder.p as Fo))
            }
            12 -> {
                val measurement = target as l0
                // A null intent is logged on v and otherwise ignored.
                if (intent == null) {
                    l0.g(measurement.v)
                    measurement.v.v.g("App receiver called with null intent")
                    return
                }
                // Each recognised action acts only when the check on g with its own flag passes.
                // The batch task is given this receiver, while the trigger task is given the
                // measurement object.
                when (intent.getAction()) {
                    "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                        if (measurement.g.F(null as String?, s.L0)) {
                            l0.g(measurement.v)
                            measurement.v.H.g("[sgtm] App Receiver notified batches are available")
                            l0.g(measurement.w)
                            val task = W_2(4)
                            task.b = this
                            measurement.w.F(task)
                        }
                    }
                    "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        K3.a()
                        if (measurement.g.F(null as String?, s.Q0)) {
                            l0.g(measurement.v)
                            measurement.v.H.g("App receiver notified triggers are available")
                            l0.g(measurement.w)
                            val task = W_2(3)
                            task.b = measurement
                            measurement.w.F(task)
                        }
                    }
                    // Null and unrecognised actions are only logged, never acted on.
                    null -> {
                        l0.g(measurement.v)
                        measurement.v.v.g("App receiver called with null action")
                    }
                    else -> {
                        l0.g(measurement.v)
                        measurement.v.v.g("App receiver called with unknown action")
                    }
                }
            }
            else -> {
                // The registry's data is used as a Handler. The action and context are posted to
                // it inside an ActionRunnable, so they are processed on that handler's thread.
                // Nothing is posted if the intent, context or handler is null.
                val handler = (target as ReceiverRegistry).data as Handler?
                if (intent != null && context != null && handler != null) {
                    val action = intent.getAction()
                    handler.post(ActionRunnable(this, 9, action, context))
                }
            }
        }
    }
}
