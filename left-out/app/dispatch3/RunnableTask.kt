/*
 * Carries one piece of deferred work as a Runnable. kind chooses the branch run() takes, and
 * target, arg and payload supply its inputs. Each branch casts target and payload to the types it
 * needs, so every kind must be built with objects of matching types. Depending on kind, the work
 * delivers an event to listener holders, passes an activity result or an intent-sender failure to
 * a result registry, forwards to a dispatcher, schedules seat refresh work, or hands a stream
 * response to a stream base.
 */
package app.dispatch3

import android.content.Intent
import android.content.IntentSender
import androidx.activity.l_2
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import app.activityresult.ResultHolder
import app.ads.task.AdWorkerTask
import app.debug.DebugLog
import app.dispatch2.SeatTask
import app.result.TaskCenter
import app.result.TaskExecutor
import app.stream.StreamHolder
import com.cloud.hisavana.sdk.J0_2
import com.cloud.hisavana.sdk.P0_2
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO
import com.google.protobuf.n0_2
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class RunnableTask : Runnable {
    val payload: Any?
    val target: Any?
    val kind: Int
    /**
     * Its meaning depends on kind: a flag added to listener holders, a lookup key for the
     * registry, or a stream status.
     */
    val arg: Int

    constructor(target: Any?, arg: Int, payload: Any?, kind: Int) {
        this.target = target
        this.payload = payload
        this.arg = arg
        this.kind = kind
    }

    /**
     * Fixes kind to 4, whose branch passes the dispatcher, the listener and arg to
     * EventDispatcher.c.
     */
    constructor(target: DrmSessionEventListener.EventDispatcher, payload: DrmSessionEventListener, arg: Int) : this(target, arg, payload, 4)

    override fun run() {
        when (kind) {
            0 -> {
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed
                // while invokers run do not disturb the loop.
                val listeners = target as CopyOnWriteArraySet<ListenerHolder<*>>
                for (holder in listeners) {
                    // Released holders are skipped. For the others, arg is added to flags unless
                    // it is -1, and the holder is marked dirty before the invoker runs.
                    if (!holder.released) {
                        if (arg != -1) {
                            holder.flags.add(arg)
                        }
                        holder.dirty = true
                        val invoker = payload as Invoker<Any?>
                        invoker.invoke(holder.listener)
                    }
                }
            }
            1 -> {
                val parsed = (payload as ResultHolder).result
                val reg = target as l_2
                // arg is mapped to a key through reg.a; if there is no key, the result is dropped.
                val key = reg.a.get(arg) as String?
                if (key != null) {
                    val info = reg.e.get(key) as androidx.activity.result.g_2<*>?
                    val callback = info?.a
                    // Without a callback, the key is removed from g and the result is kept in f
                    // under that key. With a callback, the result is delivered only if the key was
                    // in d; remove both checks for the key and clears it, so a second delivery for
                    // the same key is ignored.
                    if (callback == null) {
                        reg.g.remove(key)
                        reg.f[key] = parsed
                    } else if (reg.d.remove(key)) {
                        @Suppress("UNCHECKED_CAST")
                        val c = callback as androidx.activity.result.b_2<Any?>
                        c.b(parsed)
                    }
                }
            }
            2 -> {
                val reg = target as l_2
                // Wraps the SendIntentException in a result intent and passes it to reg.a with arg
                // and result code 0.
                val parsed = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", payload as IntentSender.SendIntentException)
                reg.a(arg, 0, parsed)
            }
            3 -> {
                ListenerSet.a(target as CopyOnWriteArraySet<Any?>, arg, payload as ListenerSet.Event<Any?>)
            }
            4 -> {
                DrmSessionEventListener.EventDispatcher.c(target as DrmSessionEventListener.EventDispatcher, payload as DrmSessionEventListener, arg)
            }
            5 -> {
                ((target as androidx.compose.foundation.lazy.staggeredgrid.n_2).c as androidx.profileinstaller.a_2).f(arg, payload as Serializable)
            }
            6 -> {
                val trader = target as J0_2
                val playing = P0_2.a.seatMap()
                // With a null or empty seat map no per-seat work runs, but the worker is still
                // enqueued.
                if (playing != null && !playing.isEmpty()) {
                    for (dto in playing.values as Collection<ConfigCodeSeatDTO?>) {
                        val store = P0_2.a
                        // Non-null seats each get a SeatTask on the executor, while refresh is
                        // called for every entry, including null ones.
                        if (dto != null) {
                            TaskExecutor.instance.execute(SeatTask(store, 29, dto))
                        }
                        store.refresh(dto)
                    }
                }
                // The worker receives the same seat map, which may be null.
                val worker = AdWorkerTask(trader, arg, payload as String, playing)
                TaskCenter.instance.enqueue(worker)
            }
            else -> {
                val holder = target as StreamHolder
                val debug = DebugLog.isEnabled()
                val status = arg
                val response = payload as n0_2
                val base = holder.stream as com.google.firebase.firestore.remote.b_2
                // The hex identity hash tells apart streams of the same class in the log.
                if (debug) {
                    DebugLog.log(base.javaClass.simpleName, "(%x) Stream received (%s): %s", System.identityHashCode(base), status, response)
                }
                // Status 1 goes to e, and any other status goes to f.
                if (status == 1) base.e(response) else base.f(response)
            }
        }
    }
}
