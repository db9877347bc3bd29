package task.runner

import adsclient.ClientFlags
import adsclient.ReasonStub
import adsclient.ReasonWrapper
import adsdebug.DebugLog
import adslog.AdsLog
import adsruntime.AdsRuntime
import adsruntime.ViewCallback
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.DeadObjectException
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteException
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.U0_2
import androidx.compose.runtime.q0_2
import backends.BackendRegistry
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import com.google.android.gms.ads.nonagon.signalgeneration.k_2
import com.google.android.gms.ads.nonagon.signalgeneration.t_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Ac
import com.google.android.gms.internal.ads.B1
import com.google.android.gms.internal.ads.Bc
import com.google.android.gms.internal.ads.Cm
import com.google.android.gms.internal.ads.Dk
import com.google.android.gms.internal.ads.E9
import com.google.android.gms.internal.ads.Er
import com.google.android.gms.internal.ads.F5_2
import com.google.android.gms.internal.ads.Fm
import com.google.android.gms.internal.ads.Fw
import com.google.android.gms.internal.ads.Gf
import com.google.android.gms.internal.ads.Gq
import com.google.android.gms.internal.ads.Hh
import com.google.android.gms.internal.ads.Hq
import com.google.android.gms.internal.ads.Jr
import com.google.android.gms.internal.ads.Kk
import com.google.android.gms.internal.ads.L3_2
import com.google.android.gms.internal.ads.Ld
import com.google.android.gms.internal.ads.Lf
import com.google.android.gms.internal.ads.Ne
import com.google.android.gms.internal.ads.Ny
import com.google.android.gms.internal.ads.O1_2
import com.google.android.gms.internal.ads.O2_2
import com.google.android.gms.internal.ads.Oq
import com.google.android.gms.internal.ads.Po
import com.google.android.gms.internal.ads.Pq
import com.google.android.gms.internal.ads.Qo
import com.google.android.gms.internal.ads.RD
import com.google.android.gms.internal.ads.Ro
import com.google.android.gms.internal.ads.Sf
import com.google.android.gms.internal.ads.Sm
import com.google.android.gms.internal.ads.T4_2
import com.google.android.gms.internal.ads.T6_2
import com.google.android.gms.internal.ads.Tj
import com.google.android.gms.internal.ads.U1_2
import com.google.android.gms.internal.ads.U4_2
import com.google.android.gms.internal.ads.U7_2
import com.google.android.gms.internal.ads.Up
import com.google.android.gms.internal.ads.V7_2
import com.google.android.gms.internal.ads.Vo
import com.google.android.gms.internal.ads.W1_2
import com.google.android.gms.internal.ads.W4_2
import com.google.android.gms.internal.ads.W6_2
import com.google.android.gms.internal.ads.W7_2
import com.google.android.gms.internal.ads.Wg
import com.google.android.gms.internal.ads.Wo
import com.google.android.gms.internal.ads.Xm
import com.google.android.gms.internal.ads.Xp
import com.google.android.gms.internal.ads.Y1_2
import com.google.android.gms.internal.ads.Yp
import com.google.android.gms.internal.ads.ab
import com.google.android.gms.internal.ads.ep
import com.google.android.gms.internal.ads.fu
import com.google.android.gms.internal.ads.g3_2
import com.google.android.gms.internal.ads.gy
import com.google.android.gms.internal.ads.he
import com.google.android.gms.internal.ads.ic
import com.google.android.gms.internal.ads.ie
import com.google.android.gms.internal.ads.iu
import com.google.android.gms.internal.ads.jf
import com.google.android.gms.internal.ads.jp
import com.google.android.gms.internal.ads.jw
import com.google.android.gms.internal.ads.le
import com.google.android.gms.internal.ads.lz
import com.google.android.gms.internal.ads.m3_2
import com.google.android.gms.internal.ads.ob
import com.google.android.gms.internal.ads.p7_2
import com.google.android.gms.internal.ads.ph
import com.google.android.gms.internal.ads.qe
import com.google.android.gms.internal.ads.qj
import com.google.android.gms.internal.ads.qr
import com.google.android.gms.internal.ads.re
import com.google.android.gms.internal.ads.rj
import com.google.android.gms.internal.ads.rr
import com.google.android.gms.internal.ads.so
import com.google.android.gms.internal.ads.sw
import com.google.android.gms.internal.ads.t8
import com.google.android.gms.internal.ads.te
import com.google.android.gms.internal.ads.tg
import com.google.android.gms.internal.ads.tp
import com.google.android.gms.internal.ads.tr
import com.google.android.gms.internal.ads.u7_2
import com.google.android.gms.internal.ads.va
import com.google.android.gms.internal.ads.vo
import com.google.android.gms.internal.ads.zzbyc
import com.google.android.gms.internal.ads.zzfjk
import com.google.android.gms.internal.ads.zzfjm
import com.google.android.gms.internal.ads.zzfjp
import com.google.android.gms.internal.ads.zzfjt
import com.google.android.gms.internal.ads.zzfni
import com.google.android.gms.internal.ads.zzfnk
import com.google.android.gms.internal.ads.zzgvy
import com.google.common.reflect.w_2
import com.google.common.util.concurrent.D_2
import com.google.firebase.firestore.model.n_2
import dynamite.DynamiteModule
import eventstore.EventStore
import factory.Factory
import httpmethod.HttpMethods
import httpurl.HttpUrlBuilder
import ioutil.IoUtils
import jsonfactory.ObjectFactory
import okhttp3.Request
import okhttp3.RequestBody
import org.chromium.net.CronetEngine
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import provider.Provider
import scheduling.WorkScheduler
import storage.DataSource
import synchronization.SynchronizationGuard
import text.Cue
import text.CueBuilder
import text.Subtitle
import textlayout.BidiRun
import textlayout.LayoutCompat
import transportcallbacks.CallbackHandler
import transportexec.ExecutorHolder
import transportretry.RetryHandler
import ttml.DeleteTextSpan
import ttml.TtmlNode
import ttml.TtmlRegion
import util.Util
import app.webmsg.WebViewCompat
import webkitfeature.WebViewFeature
import webkitinternal.WebViewFeatureInternal
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.GenericArrayType
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.security.GeneralSecurityException
import java.text.Bidi
import java.util.AbstractCollection
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

// Several unrelated behaviours share this class; kind selects which one applies.
class RequestBuilder : Factory<Any>, Subtitle, fu<Any?>, B1, ViewCallback,
    com.google.android.gms.common.internal.b_2, com.google.android.gms.common.internal.c_2 {
    /**
     * Fixed at construction; b(), c(), j() and toString() switch on it, while every other method
     * simply assumes its own kind and casts the slots to match.
     */
    @JvmField
    val kind: Int
    /**
     * Per-kind slot: the image map in the cue builders, the reusable char buffer for the Layout
     * kind, the cached file bytes for the file kind, per-path factories in the binder, and the
     * object whose monitor c() and j() lock in the ad kinds.
     */
    @JvmField
    var holder: Any? = null
    /**
     * Per-kind slot: sorted event times in the cue builders, paragraph end offsets for Layout, the
     * value stack in the binder, the method string in the HTTP builder, the application Context in
     * kind 7.
     */
    @JvmField
    var context: Any? = null
    /**
     * Per-kind slot: the unmodifiable style map for cues, the Bidi cache for Layout, the binding
     * path in the binder, the header holder for HTTP, and the lazily loaded SharedPreferences in
     * kind 7.
     */
    @JvmField
    var extra: Any? = null
    /**
     * Per-kind slot: the root node for cues, the Layout, the target-object stack in the binder,
     * the parsed URL for HTTP (build() refuses a null one), and the lock object in kind 7.
     */
    @JvmField
    var target: Any? = null
    /**
     * Per-kind slot: the region map for cues, the per-paragraph computed flags for Layout, the
     * type-to-factory map in the binder, the request body for HTTP, the result queue for kind 16,
     * and the E9 in kind 7.
     */
    @JvmField
    var callback: Any? = null

    /**
     * Kind 7: keeps the application context, the version info and the E9 that refreshIfStale uses;
     * extra stays null until the first refresh loads the preferences.
     */
    constructor(context: Context, e9: E9, versionInfo: VersionInfoParcel) {
        kind = 7
        // A private lock object, so the lazy preference load in refreshIfStale happens once even
        // when several threads call it at the same time.
        target = Any()
        this.context = context.applicationContext
        holder = versionInfo
        callback = e9
    }

    private fun noOp() {}

    /**
     * Returns iu.b at once when the stored update time is recent enough; otherwise passes the
     * future from the E9, given the JSON from buildVersionInfo, together with ob(this, 0) and Ac.g
     * to va.G and returns what that gives.
     */
    fun refreshIfStale(): D_2<*> {
        synchronized(target as Any) {
            // The preferences are opened with mode 0, Context.MODE_PRIVATE, and kept in extra so
            // later calls skip the lookup.
            if (extra as SharedPreferences? == null) {
                extra = (context as Context).getSharedPreferences("google_ads_flags_meta", 0)
            }
        }
        val prefs = extra as SharedPreferences?
        val lastUpdate = if (prefs != null) prefs.getLong("js_last_update", 0L) else 0L
        // A missing js_last_update reads as 0, so the elapsed time equals the current epoch
        // milliseconds and the refresh runs unless the threshold from u7_2.d is larger still. A
        // stored time 1000 ms ago against a threshold of 5000 returns early.
        if (System.currentTimeMillis() - lastUpdate < (u7_2.d.l() as Long)) {
            return iu.b
        }
        val appContext = context as Context
        val versionInfo = holder as VersionInfoParcel
        return va.G((callback as E9).a(buildVersionInfo(appContext, versionInfo)), ob(this, 0), Ac.g)
    }

    /**
     * Reads the IntArray in target; the index is used as given, so a value outside the array
     * throws.
     */
    fun getIndex(index: Int): Int {
        return (target as IntArray)[index]
    }

    /**
     * Reads the array of RD held in context; the index is used as given.
     */
    fun getEntry(index: Int): RD {
        return (context as Array<RD>)[index]
    }

    /**
     * Adds one Fw to the prefix-keyed map in context and the ordered list in extra, and optionally
     * records it as primary in callback; these collections come from the kind-18 constructor.
     */
    @Throws(GeneralSecurityException::class)
    fun addEntry(obj: Any?, parameters: O2_2?, key: gy, primary: Boolean) {
        // A null map in context is refused with IllegalStateException before any key check.
        if (context as HashMap<*, *>? == null) {
            throw IllegalStateException("addEntry cannot be called after build")
        }
        // Only keys whose G() returns 3 are accepted; the message names that state ENABLED.
        if (key.G() != 3) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        }
        // The prefix depends on the ordinal of B(): 1 uses sw.b on the key id, 2 and 4 use sw.a, 3
        // uses the fixed lz.S, and 0 or any other value throws GeneralSecurityException.
        val ordinal = key.B().ordinal
        val prefix: ByteArray
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    prefix = lz.S
                } else {
                    if (ordinal != 4) {
                        throw GeneralSecurityException("unknown output prefix type")
                    }
                    prefix = sw.a(key.y()).b()
                }
            } else {
                prefix = sw.a(key.y()).b()
            }
        } else {
            prefix = sw.b(key.y()).b()
        }
        val ny = Ny.a(prefix)
        val id = key.y()
        val fw = Fw(obj, ny, id, parameters)
        val entriesByPrefix = context as HashMap<Any?, Any?>
        val entries = extra as ArrayList<Any?>
        val list = ArrayList<Any?>()
        list.add(fw)
        // put returns the list already stored for this prefix; when there was one, it is replaced
        // by a new list with the old entries followed by this one. Entries sharing a prefix
        // therefore keep insertion order, two keys with the same prefix give a list of size 2, and
        // every stored list stays unmodifiable.
        val previous = entriesByPrefix.put(ny, Collections.unmodifiableList(list)) as List<Any?>?
        if (previous != null) {
            val merged = ArrayList<Any?>()
            merged.addAll(previous)
            merged.add(fw)
            entriesByPrefix[ny] = Collections.unmodifiableList(merged)
        }
        entries.add(fw)
        // At most one entry may be primary; asking for a second throws IllegalStateException.
        if (primary) {
            if (callback as Fw? != null) {
                throw IllegalStateException("you cannot set two primary primitives")
            }
            callback = fw
        }
    }

    // Reads the file once and caches its content; returns a copy or null on I/O failure.
    fun getBytes(): ByteArray? {
        // Only a successful read fills holder; after an IOException holder stays null, so the next
        // call tries the file again.
        if (holder as ByteArray? == null) {
            val file = callback as File
            var stream: FileInputStream? = null
            var bytes: ByteArray? = null
            try {
                stream = FileInputStream(file)
                val chunks = ArrayList<zzgvy>()
                // Buffers double from 256 bytes up to a cap of 8192, each filled as far as the
                // stream allows; a 1000-byte file yields chunks of 256, 512 and 232 bytes, and the
                // next empty read ends the loop.
                var size = 256
                while (true) {
                    val buffer = ByteArray(size)
                    var offset = 0
                    while (offset < size) {
                        val read = stream.read(buffer, offset, size - offset)
                        // End of stream stops filling this buffer; a partly filled one is still
                        // kept as a chunk of offset bytes.
                        if (read == -1) {
                            break
                        }
                        offset += read
                    }
                    // Zero bytes read means the file is exhausted: the collected chunks are joined
                    // through zzgvy.zzu and zzA and the outer loop ends. An empty file ends here
                    // on the first pass with no chunks.
                    val chunk: zzgvy? = if (offset == 0) {
                        null
                    } else {
                        zzgvy.zzv(buffer, 0, offset)
                    }
                    if (chunk == null) {
                        bytes = zzgvy.zzu(chunks).zzA()
                        break
                    }
                    chunks.add(chunk)
                    size = Math.min(size + size, 8192)
                }
            } catch (e: IOException) {
                bytes = null
            } finally {
                IoUtils.closeQuietly(stream)
            }
            holder = bytes
        }
        val cached = holder as ByteArray? ?: return null
        return Arrays.copyOf(cached, cached.size)
    }

    /**
     * Looks up the exact class, then recurses into each directly implemented interface in declared
     * order, then into the superclass. With the kind-23 map, ArrayList resolves through List to
     * ObjectFactory(10), and a class with no closer match reaches Object and ObjectFactory(1). A
     * null type, or an interface with no mapped ancestor, yields null.
     */
    fun findFactory(type: Class<*>?): ObjectFactory? {
        val factory = (callback as HashMap<Any?, Any?>)[type] as ObjectFactory?
        if (factory == null && type != null) {
            val interfaces = type.interfaces
            for (iface in interfaces) {
                val found = findFactory(iface)
                if (found != null) {
                    return found
                }
            }
            if (type.superclass != null) {
                return findFactory(type.superclass)
            }
            return null
        }
        return factory
    }

    /**
     * For every kind but 10, calls h() on the qr in target when its i() or d() is true; kind 10
     * does nothing. onConnected calls this before quitting its thread.
     */
    override fun b() {
        when (kind) {
            10 -> {
            }
            else -> {
                val client = target as qr?
                if (client != null && (client.i() || client.d())) {
                    client.h()
                }
            }
        }
    }

    /**
     * Success callback. Kind 4 forwards a t_2 to its listener; kinds 11, 12, 13 and the default
     * take a loaded result, attach listeners to it, pass it to x() on target and record success,
     * all while holding the monitor of the object in holder.
     */
    override fun c(obj: Any?) {
        when (kind) {
            // Kind 4 expects holder to be a k_2, target a D_2, context a zzbyc, callback an Up and
            // extra a nullable ic; the tracker from k_2.c4 may be null.
            4 -> {
                val info = obj as t_2?
                val tracker = k_2.c4(target as D_2<*>, context as zzbyc)
                val generator = holder as k_2
                val requested = generator.W
                val versionKey = generator.L
                val countKey = generator.M
                // W is set to true before any check, so it ends true even when generation is
                // disabled or fails.
                requested.set(true)
                val enabled = ClientFlags.instance.registry.get(T6_2.E7) as Boolean
                val report = callback as Up
                val listener = extra as ic?
                if (!enabled) {
                    // With flag T6_2.E7 off, the listener gets a fixed message (a RemoteException
                    // from it is only logged) and, when p7_2.e is on and a tracker exists, the
                    // report is given the message and false and handed to the tracker.
                    if (listener != null) {
                        try {
                            listener.zzb("QueryInfo generation has been disabled.")
                        } catch (e1: RemoteException) {
                            AdsLog.warn("QueryInfo generation has been disabled." + e1.toString())
                        }
                    }
                    if ((p7_2.e.l() as Boolean) && tracker != null) {
                        report.zzc("QueryInfo generation has been disabled.")
                        report.h(false)
                        tracker.a(report)
                        tracker.h()
                    }
                } else {
                    try {
                        if (info != null) {
                            val signal: String?
                            val request: JSONObject
                            try {
                                signal = info.a
                                // A non-empty c wins over b as the JSON source, and the same
                                // choice later picks the string passed to l2.
                                request = if (!TextUtils.isEmpty(info.c)) JSONObject(info.c) else JSONObject(info.b)
                            } catch (e1: JSONException) {
                                AdsLog.info("Failed to create JSON object from the request string.")
                                if (listener != null) {
                                    listener.zzb("Internal error for request JSON: " + e1.toString())
                                }
                                report.g(e1)
                                report.h(false)
                                AdsRuntime.instance.exceptionReporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e1)
                                // This return sits inside the outer try, so its finally still
                                // hands the report to the tracker; the same holds for the empty
                                // request ID return and for null info.
                                return
                            }
                            // A missing or empty request_id ends the call with a failure message
                            // and false; no signal reaches l2.
                            if (TextUtils.isEmpty(request.optString("request_id", ""))) {
                                AdsLog.info("The request ID is empty in request JSON.")
                                if (listener != null) {
                                    listener.zzb("Internal error: request ID is empty in request JSON.")
                                }
                                report.zzc("Request ID empty")
                                report.h(false)
                                return
                            }
                            val extras = info.f
                            // With K set, the count from N is written under key M only when the
                            // bundle lacks it (getInt default -1 marks absent); an existing value
                            // is kept.
                            if (generator.K && extras != null && extras.getInt(countKey, -1) == -1) {
                                extras.putInt(countKey, generator.N.get())
                            }
                            // With J set, the version string is written under key L only when
                            // blank; P is built on first use and then reused by later calls.
                            if (generator.J && extras != null && TextUtils.isEmpty(extras.getString(versionKey))) {
                                if (TextUtils.isEmpty(generator.P)) {
                                    generator.P = AdsRuntime.instance.utilities.buildUserAgent(generator.c, generator.O.afmaVersion)
                                }
                                extras.putString(versionKey, generator.P)
                            }
                            if (listener != null) {
                                if (!TextUtils.isEmpty(info.c)) {
                                    listener.l2(extras, signal, info.c)
                                } else {
                                    listener.l2(extras, signal, info.b)
                                }
                            }
                            report.h(true)
                        } else {
                            // Null info still counts as success: l2 receives three nulls.
                            if (listener != null) {
                                listener.l2(null, null, null)
                            }
                            report.h(true)
                        }
                    } catch (e1: RemoteException) {
                        // A RemoteException from any listener call marks the report with the
                        // exception and false, logs it and sends it to the exception reporter.
                        report.g(e1)
                        report.h(false)
                        AdsLog.error("", e1)
                        AdsRuntime.instance.exceptionReporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e1)
                    } finally {
                        // Runs on every exit from the enabled branch, so with p7_2.e on and a
                        // tracker present the tracker sees each outcome once.
                        if ((p7_2.e.l() as Boolean) && tracker != null) {
                            tracker.a(report)
                            tracker.h()
                        }
                    }
                }
                return
            }
            // Kind 11 expects holder F5_2, target Er, context a nullable Xp and extra Up;
            // everything below runs while holding the F5_2 monitor.
            11 -> {
                val loader = holder as F5_2
                val result = obj as Gf
                synchronized(loader) {
                    val a = result.g.a
                    // The Sm reached through the loader is put into the result's Wg before x()
                    // sees the result, and Lf(this, 1) is then queued on the executor from ie.
                    val component = ((holder as F5_2).c as ab).c as Sm
                    (a.b as Wg).b = component
                    (target as Er).x(result)
                    ((holder as F5_2).b as ie).a().execute(Lf(this, 1))
                    // With flag p7_2.c on and a tracker present, the tracker gets the two ids and
                    // the finished report; otherwise the report is filled with them and its f()
                    // goes to the loader's Yp. Exactly one path runs, and kinds 12, 13 and the
                    // default repeat this choice with their own reporter.
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.g(result.a.b)
                        tracker.e(result.f.a)
                        val report = extra as Up
                        report.h(true)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as F5_2).d as Yp
                        val report = extra as Up
                        report.e(result.a.b)
                        report.u(result.f.a)
                        report.h(true)
                        reporter.b(report.f())
                    }
                }
                return
            }
            // Kind 12, holder vo: clears j under the lock, copies d into the Wg only when flag
            // T6_2.f8 is on, then calls x() and reports through vo.h.
            12 -> {
                val result = obj as Gf
                synchronized(holder as vo) {
                    (holder as vo).j = null
                    if (ClientFlags.instance.registry.get(T6_2.f8) as Boolean) {
                        val a = result.g.a
                        val loaderListener = (holder as vo).d
                        (a.b as Wg).d = loaderListener
                    }
                    (target as Xm).x(result)
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.g(result.a.b)
                        tracker.e(result.f.a)
                        val report = extra as Up
                        report.h(true)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as vo).h
                        val report = extra as Up
                        report.e(result.a.b)
                        report.u(result.f.a)
                        report.h(true)
                        reporter.b(report.f())
                    }
                }
                return
            }
            // Kind 13, holder Ro: clears i and, with flag T6_2.g8, copies d and e into the Wg
            // before x() and afterwards queues Qo(this, 0) then Qo(this, 1) on Ro.b; reporting
            // uses Ro.g.
            13 -> {
                val result: Gf = obj as Hh
                synchronized(holder as Ro) {
                    (holder as Ro).i = null
                    val flags = ClientFlags.instance
                    if (flags.registry.get(T6_2.g8) as Boolean) {
                        val a = result.g.a
                        val loader = holder as Ro
                        val listener = loader.d
                        val wg = a.b as Wg
                        wg.b = listener
                        wg.e = loader.e
                    }
                    (target as Xm).x(result)
                    if (flags.registry.get(T6_2.g8) as Boolean) {
                        (holder as Ro).b.execute(Qo(this, 0))
                        (holder as Ro).b.execute(Qo(this, 1))
                    }
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.g(result.a.b)
                        tracker.e(result.f.a)
                        val report = extra as Up
                        report.h(true)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as Ro).g
                        val report = extra as Up
                        report.e(result.a.b)
                        report.u(result.f.a)
                        report.h(true)
                        reporter.b(report.f())
                    }
                }
                return
            }
            else -> {
                // Default kind, holder Wo: copies d into the Wg's e, calls x(), queues Kk on Wo.b,
                // calls d.c(), then reports through Wo.g.
                val loader = holder as Wo
                val result: Gf = obj as qj
                synchronized(loader) {
                    val a = result.g.a
                    val listener = (holder as Wo).d
                    (a.b as Wg).e = listener
                    (target as Xm).x(result)
                    val current = holder as Wo
                    val executor = current.b
                    val currentListener = current.d
                    executor.execute(Kk(currentListener, 12))
                    (holder as Wo).d.c()
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.g(result.a.b)
                        tracker.e(result.f.a)
                        val report = extra as Up
                        report.h(true)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as Wo).g
                        val report = extra as Up
                        report.e(result.a.b)
                        report.u(result.f.a)
                        report.h(true)
                        reporter.b(report.f())
                    }
                }
                return
            }
        }
    }

    /**
     * Kind 5 cue builder over a W1_2 tree: h() collects (region id, image id) pairs, j() fills
     * per-region Ne builders, and i() works on them with the styles and regions; image cues come
     * first, then one text cue per region.
     */
    override fun d(timeUs: Long): ArrayList<Any?> {
        val root = target as W1_2
        val images = ArrayList<Pair<String, String>>()
        root.h(timeUs, root.h, images)
        // The TreeMap keeps the per-region builders sorted by region id, so text cues come out in
        // that order.
        val outputs = TreeMap<String, Ne>()
        root.j(timeUs, false, root.h, outputs)
        val regions = callback as HashMap<String, Y1_2>
        root.i(timeUs, extra as Map<String, Any?>, regions, root.h, outputs)
        val cues = ArrayList<Any?>()
        val size = images.size
        for (i in 0 until size) {
            val pair = images[i]
            val imageId = pair.second
            // Image ids with no entry in holder are skipped; found ones are Base64-decoded with
            // flag 0 (DEFAULT) and turned into a bitmap placed by the region's line, anchor,
            // position, width, height and vertical type.
            val encoded = (holder as HashMap<*, *>)[imageId] as String?
            if (encoded != null) {
                val bytes = Base64.decode(encoded, 0)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val region = regions[pair.first] as Y1_2
                val height = region.g
                val verticalType = region.j
                val line = region.c
                val lineAnchor = region.e
                val position = region.b
                val width = region.f
                cues.add(jf(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Int.MIN_VALUE, -3.4028235E38f, width, height,
                        verticalType, 0.0f))
            }
        }
        for (entry in outputs.entries) {
            val region = regions[entry.key] as Y1_2
            val value = entry.value
            val builder = value.a as SpannableStringBuilder
            // Text covered by U1_2 spans is removed before the whitespace passes.
            for (span in builder.getSpans(0, builder.length, U1_2::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Collapse runs of spaces into one.
            var start = 0
            // Collapses each run of spaces: in a, three spaces, b, the first space is kept and the
            // two after it are deleted, giving a single space; the index then moves on by one.
            while (start < builder.length) {
                val next = start + 1
                if (builder[start] == ' ') {
                    var end = next
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val count = end - next
                    if (count > 0) {
                        builder.delete(start, count + start)
                    }
                }
                start = next
            }
            // After collapsing, at most one leading space can remain, so one delete is enough.
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            // Drop spaces that follow a line break.
            var index = 0
            // Runs were already collapsed, so each line break is followed by at most one space and
            // deleting one char clears it: a, break, space, b becomes a, break, b.
            while (index < builder.length - 1) {
                val next = index + 1
                if (builder[index] == '\n' && builder[next] == ' ') {
                    builder.delete(next, index + 2)
                }
                index = next
            }
            // A single trailing space is dropped.
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            // Drop spaces that precede a line break.
            index = 0
            // A space directly before a line break is deleted: a, space, break, b becomes a,
            // break, b.
            while (index < builder.length - 1) {
                val next = index + 1
                if (builder[index] == ' ' && builder[next] == '\n') {
                    builder.delete(index, next)
                }
                index = next
            }
            // Only one trailing line break is removed; earlier breaks in a run stay.
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // These region values are set after the i() pass, so they replace anything it wrote to
            // the same fields before a() builds the cue.
            value.e = region.c
            value.f = region.d
            value.g = region.e
            value.h = region.b
            value.l = region.f
            value.k = region.i
            value.j = region.h
            value.n = region.j
            cues.add(value.a())
        }
        return cues
    }

    /**
     * Maps a reflective Type to the class used for factory lookup. A generic array maps to
     * java.lang.reflect.Array, the same key bind uses for arrays; wildcards and type variables
     * give null; any other Type kind throws k_2 prefixed with the current path.
     */
    fun getRawClass(type: Type?): Class<*>? {
        if (type == null) {
            return null
        }
        if (type is Class<*>) {
            return type
        }
        if (type is ParameterizedType) {
            return type.rawType as Class<*>
        }
        if (type is GenericArrayType) {
            return java.lang.reflect.Array::class.java
        }
        if (type is WildcardType) {
            return null
        }
        if (type !is TypeVariable<*>) {
            throw com.transsion.json.k_2((extra as com.transsion.json.e_2).toString() + ":  Unknown type " + type)
        }
        return null
    }

    /**
     * Binds one decoded value: it is pushed on the value stack in context for the whole call and
     * popped on every exit, exceptions included. A null value is popped and binds to null with no
     * factory lookup.
     */
    fun bind(value: Any?, type: Type?): Any? {
        val path = extra as com.transsion.json.e_2
        val objects = context as LinkedList<Any?>
        objects.add(value)
        if (value == null) {
            objects.removeLast()
            return null
        }
        try {
            // A factory registered for the current path in holder wins over the class-based
            // choice; array classes use the Array factory; anything else goes through
            // findFactory's hierarchy walk.
            val targetClass = findTargetClass(getRawClass(type), value)
            var factory = (holder as HashMap<Any?, Any?>)[path] as ObjectFactory?
            if (factory == null) {
                if (targetClass != null && targetClass.isArray) {
                    factory = (callback as HashMap<Any?, Any?>)[java.lang.reflect.Array::class.java] as ObjectFactory?
                } else {
                    factory = findFactory(targetClass)
                }
            }
            // With no factory at all, k_2 names the path and the class.
            if (factory == null) {
                throw com.transsion.json.k_2(StringBuilder().append(path)
                        .append(": + Could not find a suitable ObjectFactory for ").append(targetClass).toString())
            }
            // The factory receives this binder, so nested values recurse back into bind with the
            // same stacks and path.
            return factory.instantiate(this, value, type, targetClass)
        } finally {
            objects.removeLast()
        }
    }

    /**
     * Fills obj from map: obj is pushed on the target stack, each described property with a
     * matching key is bound and written, and obj is popped and returned at the end.
     */
    fun bindProperties(map: Map<*, *>, obj: Any, type: Type?): Any? {
        val path = extra as com.transsion.json.e_2
        val targets = target as LinkedList<Any?>
        try {
            targets.add(obj)
            val descriptor = com.transsion.json.b_2.a(obj.javaClass)
            val iterator = (if (descriptor != null) descriptor.b() else null)!!.iterator()
            while (iterator.hasNext()) {
                val property = iterator.next() as com.transsion.json.c_2
                // A property matches its exact name or that name with the first letter
                // upper-cased, so a property name reads key name or Name; a property with neither
                // key is skipped.
                if (!map.containsKey(property.b)) {
                    val name = property.b
                    if (!map.containsKey(Character.toUpperCase(name[0]).toString() + name.substring(1))) {
                        continue
                    }
                }
                // A null under the exact name, stored or absent, falls back to the capitalized
                // key; if both are null, bind yields null.
                var value = map[property.b]
                if (value == null) {
                    val name = property.b
                    value = map[Character.toUpperCase(name[0]).toString() + name.substring(1)]
                }
                val method = property.d()
                val field = property.e
                // Without a setter, only a public, non-transient field is written; any other
                // property is skipped silently.
                if (method == null && (field == null || !Modifier.isPublic(field.modifiers)
                                || Modifier.isTransient(field.modifiers))) {
                    continue
                }
                // The property's a is pushed on the path so nested errors name it; path.a() pops
                // it once the value is written.
                path.a.add(property.a)
                val setter = property.d()
                if (setter != null) {
                    val parameterTypes = setter.genericParameterTypes
                    // A setter must take exactly one parameter; otherwise k_2 reports the count it
                    // found.
                    if (parameterTypes.size != 1) {
                        throw com.transsion.json.k_2(StringBuilder().append(path)
                                .append(":  Expected a single parameter for method ")
                                .append(obj.javaClass.name).append(".").append(setter.name)
                                .append(" but got ").append(parameterTypes.size).toString())
                    }
                    val args = arrayOfNulls<Any>(1)
                    val parameterType = parameterTypes[0]
                    // targets.last is obj here, because the nested binds pop whatever they push.
                    val last = targets.last
                    // The parameter type goes through resolveType with the enclosing type as
                    // fallback, so a type variable or wildcard parameter binds against type.
                    args[0] = bind(value, resolveType(parameterType, type))
                    setter.invoke(last, *args)
                } else if (field != null) {
                    // Access checks are switched off for the field, and its generic type drives
                    // the binding.
                    field.isAccessible = true
                    field.set(obj, bind(value, field.genericType))
                }
                path.a()
            }
            // Removing the last target gives back obj.
            return targets.removeLast()
        } catch (e: IllegalAccessException) {
            throw com.transsion.json.k_2(path.toString() + ":  Could not access the no-arg constructor for " + obj.javaClass.name, e)
        } catch (e: InvocationTargetException) {
            throw com.transsion.json.k_2(path.toString() + ":  Exception while trying to invoke setter method.", e)
        }
    }

    /**
     * Kind 0: resolves all five providers on every call and returns a new DefaultScheduler;
     * nothing is cached, and holder is read through w_2 rather than Provider.
     */
    override fun get(): Any {
        val executor = (target as Provider<*>).get() as Executor
        val backendRegistry = (context as Provider<*>).get() as BackendRegistry
        val workScheduler = (holder as w_2).get() as WorkScheduler
        val eventStore = (extra as Provider<*>).get() as EventStore
        val guard = (callback as Provider<*>).get() as SynchronizationGuard
        return DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, guard)
    }

    /**
     * Kind 1 cue builder: the same steps as d() over a TtmlNode tree, with DeleteTextSpan marking
     * removed text and CueBuilder fields set by name; image cues come first, then one text cue per
     * region in region-id order.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val root = target as TtmlNode
        val images = ArrayList<Pair<String, String>>()
        root.collectImages(timeUs, root.regionId, images)
        val outputs = TreeMap<String, CueBuilder>()
        root.collectCues(timeUs, false, root.regionId, outputs)
        val regions = callback as HashMap<String, TtmlRegion>
        root.applyStyles(timeUs, extra as Map<String, Any?>, regions, root.regionId, outputs)
        val cues = ArrayList<Cue>()
        for (pair in images) {
            val imageId = pair.second
            // Image ids missing from holder are skipped.
            val encoded = (holder as HashMap<*, *>)[imageId] as String? ?: continue
            val bytes = Base64.decode(encoded, 0)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val region = regions[pair.first] as TtmlRegion
            cues.add(Cue(null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0, Int.MIN_VALUE, -3.4028235E38f,
                    region.width, region.height, false, -16777216, region.verticalType, 0.0f))
        }
        for (entry in outputs.entries) {
            val region = regions[entry.key] as TtmlRegion
            val value = entry.value
            val builder = value.text as SpannableStringBuilder
            for (span in builder.getSpans(0, builder.length, DeleteTextSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Collapse runs of spaces into one.
            var i = 0
            while (i < builder.length) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    var end = next
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val count = end - next
                    if (count > 0) {
                        builder.delete(i, count + i)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            // Drop spaces that follow a line break.
            i = 0
            while (i < builder.length - 1) {
                if (builder[i] == '\n') {
                    val next = i + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, i + 2)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            // Drop spaces that precede a line break.
            i = 0
            while (i < builder.length - 1) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    if (builder[next] == '\n') {
                        builder.delete(i, next)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // Set after applyStyles, so these region values replace anything the style pass wrote
            // to the same fields.
            value.line = region.line
            value.lineType = region.lineType
            value.lineAnchor = region.lineAnchor
            value.position = region.position
            value.size = region.width
            value.textSize = region.textSize
            value.textSizeType = region.textSizeType
            value.verticalType = region.verticalType
            cues.add(value.build())
        }
        return cues
    }

    /**
     * Reads the sorted, de-duplicated event times built by the cue constructors.
     */
    override fun getEventTime(index: Int): Long {
        return (context as LongArray)[index]
    }

    override fun getEventTimeCount(): Int {
        return (context as LongArray).size
    }

    /**
     * Returns -1 when the search lands past the last time: with times 0, 1000 and 2000, a result
     * of 3 becomes -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = context as LongArray
        val index = Util.binarySearchCeil(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * Chooses the type to bind a setter parameter with: classes and parameterized types pass
     * through, type variables and wildcards fall back to the enclosing type, and a generic array
     * such as T[] yields its component type; any other Type kind throws k_2.
     */
    fun resolveType(type: Type?, fallback: Type?): Type? {
        if (type is Class<*>) {
            return type
        }
        if (type is ParameterizedType) {
            return type
        }
        if (type is TypeVariable<*>) {
            return fallback
        }
        if (type is WildcardType) {
            return fallback
        }
        if (type !is GenericArrayType) {
            throw com.transsion.json.k_2((extra as com.transsion.json.e_2).toString() + ":  Unknown generic type " + type + ".")
        }
        return type.genericComponentType
    }

    /**
     * Binds each element of values into result in iteration order, with the source on the value
     * stack, result on the target stack and a values segment on the path, all removed afterwards.
     */
    fun bindCollection(values: Collection<*>, result: AbstractCollection<Any?>, type: Type?) {
        // Only the first type argument is used, so List<String> binds elements as String; a raw
        // type gives null, and each element's own class then decides through findTargetClass.
        val elementType = if (type is ParameterizedType) type.actualTypeArguments[0] else null
        val objects = context as LinkedList<Any?>
        objects.add(values)
        val targets = target as LinkedList<Any?>
        targets.add(result)
        val path = extra as com.transsion.json.e_2
        path.a.add("values")
        for (value in values) {
            result.add(bind(value, elementType))
        }
        path.a()
        targets.removeLast()
        objects.removeLast()
    }

    /**
     * Failure callback. Kind 4 reports the exception and tells the listener; kinds 11, 12, 13 and
     * the default turn the Throwable into an error with m3_2.A, pass it on, call zza() on target
     * and record failure with the same tracker-or-reporter choice as c().
     */
    override fun j(e: Throwable) {
        when (kind) {
            4 -> {
                val message = e.message
                // Flag T6_2.J7 selects reportNow instead of report.
                if (ClientFlags.instance.registry.get(T6_2.J7) as Boolean) {
                    AdsRuntime.instance.exceptionReporter.reportNow("SignalGeneratorImpl.generateSignals", e)
                } else {
                    AdsRuntime.instance.exceptionReporter.report("SignalGeneratorImpl.generateSignals", e)
                }
                val tracker = k_2.c4(target as D_2<*>, context as zzbyc)
                if ((p7_2.e.l() as Boolean) && tracker != null) {
                    val report = callback as Up
                    report.g(e)
                    report.h(false)
                    tracker.a(report)
                    tracker.h()
                }
                val listener = extra as ic?
                if (listener != null) {
                    try {
                        // The exact text Unknown format is no longer supported. is passed
                        // unchanged; any other message gets the Internal error. prefix, so a null
                        // message becomes Internal error. null.
                        listener.zzb(if ("Unknown format is no longer supported." != message)
                            "Internal error. " + message else message)
                    } catch (e1: RemoteException) {
                        AdsLog.error("", e1)
                    }
                }
                return
            }
            11 -> {
                // Flag T6_2.L5 only controls the debug log; the rest runs either way.
                if (ClientFlags.instance.registry.get(T6_2.L5) as Boolean) {
                    DebugLog.logException("Native ad failed to load", e)
                }
                val component = callback as he
                // The error uses l from the Sf reached through the he in callback; it goes to the
                // tg through L0 and then into Dk(this, 5, error) queued on the ie executor.
                val error = m3_2.A(e, (component.q0.zzb() as Sf).l)
                (component.m0.zzb() as tg).L0(error)
                val loader = holder as F5_2
                (loader.b as ie).a().execute(Dk(this, 5, error))
                g3_2.I(error.zza, "NativeAdLoader.onFailure", e)
                (target as Er).zza()
                // With p7_2.c on and a tracker, the tracker path returns early; otherwise the
                // report gets the error, the exception and false, and its f() goes to the loader's
                // Yp.
                val trackingEnabled = p7_2.c.l() as Boolean
                val report = extra as Up
                if (trackingEnabled) {
                    val tracker = context as Xp?
                    if (tracker != null) {
                        tracker.c(error)
                        report.g(e)
                        report.h(false)
                        tracker.a(report)
                        tracker.h()
                        return
                    }
                }
                report.k(error)
                report.g(e)
                report.h(false)
                val result = report.f()
                (loader.d as Yp).b(result)
                return
            }
            // Kind 12: this branch, unlike kind 11, does its clearing and reporting under the vo
            // monitor, the same lock c() takes for this kind.
            12 -> {
                val flags = ClientFlags.instance
                if (flags.registry.get(T6_2.L5) as Boolean) {
                    DebugLog.logException("App open ad failed to load", e)
                }
                // Without an le from e.a() the error is built with null; then d gets L0 and zzh()
                // is called on the chain reached through vo.b(callback as so). With an le, its tg
                // gets L0 and, when T6_2.f8 is on, Dk(this, 6, error) is queued.
                val ad = (holder as vo).e.a() as le?
                val error = if (ad == null) {
                    m3_2.A(e, null)
                } else {
                    m3_2.A(e, ad.zzb().l)
                }
                // j is cleared under the same vo monitor that c() uses, so both callbacks see it
                // consistently.
                synchronized(holder as vo) {
                    val loader = holder as vo
                    loader.j = null
                    if (ad != null) {
                        (ad.Z.zzb() as tg).L0(error)
                        if (flags.registry.get(T6_2.f8) as Boolean) {
                            (holder as vo).b.execute(Dk(this, 6, error))
                        }
                    } else {
                        loader.d.L0(error)
                        (holder as vo).b(callback as so).a().zzb().f.zzh()
                    }
                    g3_2.I(error.zza, "AppOpenAdLoader.onFailure", e)
                    (target as Xm).zza()
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.c(error)
                        val report = extra as Up
                        report.g(e)
                        report.h(false)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as vo).h
                        val report = extra as Up
                        report.k(error)
                        report.g(e)
                        report.h(false)
                        reporter.b(report.f())
                    }
                }
                return
            }
            // Kind 13 builds the error from the re in callback, clears Ro.i, gives the error to
            // the re's tg, and with T6_2.g8 queues Po(this, error, 0) then Po(this, error, 1) on
            // Ro.b.
            13 -> {
                val flags = ClientFlags.instance
                if (flags.registry.get(T6_2.L5) as Boolean) {
                    DebugLog.logException("Interstitial ad failed to load", e)
                }
                val error = m3_2.A(e, ((callback as re).c0.zzb() as Sf).l)
                synchronized(holder as Ro) {
                    (holder as Ro).i = null
                    ((callback as re).W.zzb() as tg).L0(error)
                    if (flags.registry.get(T6_2.g8) as Boolean) {
                        (holder as Ro).b.execute(Po(this, error, 0))
                        (holder as Ro).b.execute(Po(this, error, 1))
                    }
                    g3_2.I(error.zza, "InterstitialAdLoader.onFailure", e)
                    (target as Xm).zza()
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.c(error)
                        val report = extra as Up
                        report.g(e)
                        report.h(false)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as Ro).g
                        val report = extra as Up
                        report.k(error)
                        report.g(e)
                        report.h(false)
                        reporter.b(report.f())
                    }
                }
                return
            }
            else -> {
                if (ClientFlags.instance.registry.get(T6_2.L5) as Boolean) {
                    DebugLog.logException("Rewarded ad failed to load", e)
                }
                // The default kind mirrors kind 12 with Wo, te and Vo, except that Dk(this, 8,
                // error) is queued whenever the te is present, with no flag check.
                val ad = (holder as Wo).e.a() as te?
                val error = if (ad == null) {
                    m3_2.A(e, null)
                } else {
                    m3_2.A(e, ad.zzb().l)
                }
                synchronized(holder as Wo) {
                    if (ad != null) {
                        (ad.a0.zzb() as tg).L0(error)
                        (holder as Wo).b.execute(Dk(this, 8, error))
                    } else {
                        (holder as Wo).d.L0(error)
                        (holder as Wo).b(callback as Vo).b().zzb().f.zzh()
                    }
                    g3_2.I(error.zza, "RewardedAdLoader.onFailure", e)
                    (target as Xm).zza()
                    val tracker = context as Xp?
                    if ((p7_2.c.l() as Boolean) && tracker != null) {
                        tracker.c(error)
                        val report = extra as Up
                        report.g(e)
                        report.h(false)
                        tracker.a(report)
                        tracker.h()
                    } else {
                        val reporter = (holder as Wo).g
                        val report = extra as Up
                        report.k(error)
                        report.g(e)
                        report.h(false)
                        reporter.b(report.f())
                    }
                }
                return
            }
        }
    }

    /**
     * For each key, binds the key under a keys path segment and its value under a values segment,
     * then stores the pair; bound keys that are equal overwrite each other, so the last one wins.
     */
    fun bindMap(map: Map<*, *>, result: HashMap<Any?, Any?>, keyType: Type?, valueType: Type?) {
        val objects = context as LinkedList<Any?>
        objects.add(map)
        val targets = target as LinkedList<Any?>
        targets.add(result)
        for (key in map.keys) {
            val path = extra as com.transsion.json.e_2
            path.a.add("keys")
            val boundKey = bind(key, keyType)
            path.a()
            path.a.add("values")
            val boundValue = bind(map[key], valueType)
            path.a()
            result[boundKey] = boundValue
        }
        targets.removeLast()
        objects.removeLast()
    }

    // Returns the cached Bidi of a paragraph, or null when the paragraph needs no reordering.
    fun getBidi(paragraph: Int): Bidi? {
        // Work is done once per paragraph: computed[paragraph] marks a finished slot, so a null
        // result is cached too and never recomputed.
        val computed = callback as BooleanArray
        val isComputed = computed[paragraph]
        val cache = extra as ArrayList<Bidi?>
        if (isComputed) {
            return cache[paragraph]
        }
        // Paragraph bounds come from the end offsets in context: paragraph 0 starts at 0 and
        // paragraph n at the end of n - 1; with ends 3 and 5, paragraph 1 covers offsets 3 to 5.
        val paragraphEnds = context as ArrayList<*>
        val start: Int
        if (paragraph == 0) {
            start = 0
        } else {
            start = (paragraphEnds[paragraph - 1] as Number).toInt()
        }
        val end = (paragraphEnds[paragraph] as Number).toInt()
        val length = end - start
        // The shared buffer in holder is reused when long enough; otherwise a new array of exactly
        // length chars is made.
        val buffer = holder as CharArray?
        val chars = if (buffer == null || buffer.size < length) CharArray(length) else buffer
        val layout = target as Layout
        TextUtils.getChars(layout.text, start, end, chars, 0)
        var bidi: Bidi?
        if (Bidi.requiresBidi(chars, 0, length)) {
            // The base direction follows the Layout's direction on the paragraph's first line: -1
            // (right to left) gives flag 1, otherwise 0, the java.text.Bidi right-to-left and
            // left-to-right constants.
            val flags = if (layout.getParagraphDirection(layout.getLineForOffset(getParagraphStart(paragraph))) == -1) 1 else 0
            bidi = Bidi(chars, 0, null, 0, length, flags)
            // A single run needs no reordering, so it is stored as null.
            if (bidi.runCount == 1) {
                bidi = null
            }
        } else {
            bidi = null
        }
        cache[paragraph] = bidi
        computed[paragraph] = true
        // When a Bidi was kept, the array it was built from is not kept as the shared buffer:
        // holder keeps its older buffer, or becomes null if that buffer is the one used. When no
        // Bidi was kept, chars becomes the buffer for the next call.
        var reusable: CharArray? = chars
        if (bidi != null) {
            val current = holder as CharArray?
            if (reusable === current) {
                reusable = null
            } else {
                reusable = current
            }
        }
        holder = reusable
        return bidi
    }

    /**
     * Builds, without throwing, a k_2 naming the current path and the source and target class
     * names; the caller decides whether to throw it.
     */
    fun conversionError(type: Class<*>, value: Any): com.transsion.json.k_2 {
        val name = value.javaClass.name
        val typeName = type.name
        val message = (extra as com.transsion.json.e_2).toString() + ":  Can not convert " + name + " into " + typeName
        return com.transsion.json.k_2(message)
    }

    /**
     * Refuses to build until url() has set target; Request then receives the builder itself.
     */
    fun build(): Request {
        if (target == null) {
            throw IllegalStateException("url == null")
        }
        return Request(this)
    }

    /**
     * Picks the class to build for a value: returns null when a factory is registered for the
     * current path, since bind then uses that factory directly. Otherwise a class named under the
     * map key class is preferred when assignable to type, and the value's runtime class is the
     * last fallback.
     */
    fun findTargetClass(type: Class<*>?, value: Any): Class<*>? {
        var result = type
        val factories = holder as HashMap<Any?, Any?>
        val path = extra as com.transsion.json.e_2
        if (!factories.containsKey(path)) {
            val declared: Class<*>?
            if (value is Map<*, *>) {
                // A value under class must be a String; any other type fails the cast.
                val className = value["class"] as String?
                if (className != null) {
                    try {
                        // Loading prefers the thread's context class loader and falls back to
                        // Class.forName; a missing class becomes k_2 with the path.
                        val contextClassLoader = Thread.currentThread().contextClassLoader
                        if (contextClassLoader != null) {
                            declared = contextClassLoader.loadClass(className)
                        } else {
                            declared = Class.forName(className)
                        }
                    } catch (e: ClassNotFoundException) {
                        throw com.transsion.json.k_2(path.toString() + ":  Could not load " + className, e)
                    }
                } else {
                    declared = null
                }
            } else {
                declared = null
            }
            // Type List with class java.util.ArrayList gives ArrayList; java.lang.String is not
            // assignable to List, so List stays; with type null the named class is used as it is.
            if (declared != null && result != null) {
                if (result.isAssignableFrom(declared)) {
                    result = declared
                }
            } else if (result == null) {
                if (declared == null) {
                    result = null
                } else {
                    result = declared
                }
            }
            // With neither a type nor a class entry, the value's own class is used.
            return if (result == null) value.javaClass else result
        }
        return null
    }

    /**
     * Kind 16 connection callback: asks the service for one response and puts it, or the default
     * config on failure, into the queue in callback, then calls b() and quits the handler thread.
     */
    override fun onConnected() {
        val queue = callback as LinkedBlockingQueue<Any?>
        val thread = holder as HandlerThread
        var service: U4_2? = null
        // An IllegalStateException or DeadObjectException from u() leaves service null.
        try {
            service = (target as qr).u() as rr
        } catch (e1: IllegalStateException) {
        } catch (e1: DeadObjectException) {
        }
        if (service != null) {
            try {
                // The request carries the two strings given to the constructor; it is written into
                // the parcel from r1() and sent with H2 using code 1, and the reply is read as a
                // zzfnk and recycled before its zza() is queued.
                val request = zzfni(context as String, extra as String)
                val parcel = service.r1()
                W4_2.c(parcel, request)
                val reply = service.H2(parcel, 1)
                val response = W4_2.a(reply, zzfnk.CREATOR) as zzfnk
                reply.recycle()
                queue.put(response.zza())
            } catch (e1: Throwable) {
                try {
                    // Any failure during the exchange queues createDefaultConfig instead, so the
                    // queue still receives one value; an interrupt while putting is ignored.
                    queue.put(createDefaultConfig())
                } catch (e2: InterruptedException) {
                } catch (e2: Throwable) {
                    // If queuing the default throws anything other than an interrupt, cleanup
                    // still runs before the exception is rethrown.
                    b()
                    thread.quit()
                    throw e2
                }
            }
            // Cleanup order: b() first, then the handler thread's looper is quit.
            b()
            thread.quit()
            return
        }
    }

    /**
     * Queues the default config in place of a service response; an interrupt while putting is
     * ignored.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        try {
            (callback as LinkedBlockingQueue<Any?>).put(createDefaultConfig())
        } catch (e: InterruptedException) {
        }
    }

    /**
     * Puts the same default as onConnectionFailed.
     */
    override fun onConnectionSuspended(cause: Int) {
        try {
            (callback as LinkedBlockingQueue<Any?>).put(createDefaultConfig())
        } catch (e: InterruptedException) {
        }
    }

    /**
     * Reads the same long array in context as getEventTime.
     */
    override fun p(index: Int): Long {
        return (context as LongArray)[index]
    }

    /**
     * An offset past the end of its line is clamped to the line end before the Layout is asked for
     * the primary or secondary horizontal.
     */
    fun getPlainHorizontal(offset: Int, primary: Boolean): Float {
        val layout = target as Layout
        var position = offset
        val lineEnd = layout.getLineEnd(layout.getLineForOffset(position))
        if (position > lineEnd) {
            position = lineEnd
        }
        return if (primary) layout.getPrimaryHorizontal(position) else layout.getSecondaryHorizontal(position)
    }

    /**
     * Gives the x coordinate for an offset. Only an upstream offset sitting exactly at its line's
     * start or end, and not at either end of the text, needs the bidi handling below; every other
     * case uses getPlainHorizontal.
     */
    fun getHorizontalPosition(offset: Int, primary: Boolean, upstream: Boolean): Float {
        if (!upstream) {
            return getPlainHorizontal(offset, primary)
        }
        val layout = target as Layout
        // LayoutCompat picks the line with upstream affinity, so an offset at a line break can
        // belong to the earlier line.
        val line = LayoutCompat.getLineForOffset(layout, offset, upstream)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        if (offset != lineStart && offset != lineEnd) {
            return getPlainHorizontal(offset, primary)
        }
        if (offset != 0 && offset != layout.text.length) {
            val paragraph = getParagraphForOffset(offset, upstream)
            var rtl: Boolean
            // rtl starts as the paragraph's base direction.
            if (layout.getParagraphDirection(layout.getLineForOffset(getParagraphStart(paragraph))) == -1) {
                rtl = true
            } else {
                rtl = false
            }
            // Trailing whitespace is left out of the line's runs: the line start and visibleEnd
            // become paragraph-relative offsets for createLineBidi.
            val visibleEnd = skipTrailingWhitespace(lineEnd, lineStart)
            val paragraphStart = getParagraphStart(paragraph)
            val startInParagraph = lineStart - paragraphStart
            val endInParagraph = visibleEnd - paragraphStart
            val bidi = getBidi(paragraph)
            val lineBidi: Bidi?
            if (bidi != null) {
                lineBidi = bidi.createLineBidi(startInParagraph, endInParagraph)
            } else {
                lineBidi = null
            }
            // With several runs, each BidiRun gets absolute offsets and is right to left when its
            // level is odd, and reorderVisually sorts the array into visual left-to-right order by
            // those levels.
            if (lineBidi != null && lineBidi.runCount != 1) {
                val runCount = lineBidi.runCount
                val runs = Array(runCount) { run ->
                    BidiRun(lineBidi.getRunStart(run) + lineStart, lineBidi.getRunLimit(run) + lineStart,
                            lineBidi.getRunLevel(run) % 2 == 1)
                }
                val levelCount = lineBidi.runCount
                val levels = ByteArray(levelCount)
                for (run in 0 until levelCount) {
                    levels[run] = lineBidi.getRunLevel(run).toByte()
                }
                Bidi.reorderVisually(levels, 0, runs, 0, runCount)
                // At the line start, finds the visual run that begins at offset; rtl flips when
                // primary is asked or the run shares the base direction. The edge is the line's
                // left or right when that run is first or last visually, otherwise the start of
                // its visual neighbour.
                if (offset == lineStart) {
                    var index = 0
                    while (true) {
                        if (index >= runCount) {
                            index = -1
                            break
                        }
                        if (runs[index].start == offset) {
                            break
                        }
                        index++
                    }
                    val run = runs[index]
                    if (primary || rtl == run.isRtl) {
                        rtl = !rtl
                    }
                    if (index == 0 && rtl) {
                        return layout.getLineLeft(line)
                    }
                    if (index == runCount - 1 && !rtl) {
                        return layout.getLineRight(line)
                    }
                    if (rtl) {
                        return layout.getPrimaryHorizontal(runs[index - 1].start)
                    }
                    return layout.getPrimaryHorizontal(runs[index + 1].start)
                }
                // At the line end, an offset inside trailing whitespace is moved back to the last
                // visible char so it can match a run end; rtl flips only for the secondary
                // position when the run's direction differs.
                var position = offset
                if (position > visibleEnd) {
                    position = skipTrailingWhitespace(position, lineStart)
                }
                var index = 0
                while (true) {
                    if (index >= runCount) {
                        index = -1
                        break
                    }
                    if (runs[index].end == position) {
                        break
                    }
                    index++
                }
                val run = runs[index]
                if (!primary && rtl != run.isRtl) {
                    rtl = !rtl
                }
                if (index == 0 && rtl) {
                    return layout.getLineLeft(line)
                }
                if (index == runCount - 1 && !rtl) {
                    return layout.getLineRight(line)
                }
                if (rtl) {
                    return layout.getPrimaryHorizontal(runs[index - 1].end)
                }
                return layout.getPrimaryHorizontal(runs[index + 1].end)
            }
            // With one visual run or none, the direction of the line's first char decides the
            // flip; the line start maps to the left edge when rtl ends true, and the line end to
            // the opposite edge.
            val rtlCharAt = layout.isRtlCharAt(lineStart)
            if (primary || rtl == rtlCharAt) {
                rtl = !rtl
            }
            return if (if (offset == lineStart) rtl else !rtl) layout.getLineLeft(line) else layout.getLineRight(line)
        }
        return getPlainHorizontal(offset, primary)
    }

    /**
     * Finds the paragraph holding offset in the sorted end offsets: an offset equal to an end
     * belongs to the next paragraph unless upstream asks for the earlier one. With ends 3 and 5,
     * offset 1 gives 0, offset 3 gives 1, or 0 when upstream.
     */
    fun getParagraphForOffset(offset: Int, upstream: Boolean): Int {
        val paragraphEnds = context as ArrayList<Int>
        // binarySearch returns minus the insertion point minus 1 when absent, so adding 1 and
        // negating recovers the insertion point; a hit at index i yields i + 1.
        var index = paragraphEnds.binarySearch(offset)
        if (index < 0) {
            index++
            index = -index
        } else {
            index++
        }
        if (upstream && index > 0) {
            val previous = index - 1
            if (offset == (paragraphEnds[previous] as Number).toInt()) {
                return previous
            }
        }
        return index
    }

    fun getParagraphStart(paragraph: Int): Int {
        return if (paragraph == 0) 0 else ((context as ArrayList<*>)[paragraph - 1] as Number).toInt()
    }

    /**
     * Kind 22 prints its five slots under the labels shown; every other kind uses the default
     * Object text.
     */
    override fun toString(): String {
        when (kind) {
            22 -> return "RemoteEvent{snapshotVersion=" + (target as n_2) + ", targetChanges=" + (context as Map<*, *>) +
                    ", targetMismatches=" + (extra as Map<*, *>) + ", documentUpdates=" + (callback as Map<*, *>) +
                    ", resolvedLimboDocuments=" + (holder as Set<*>) + "}"
            else -> return super.toString()
        }
    }

    /**
     * Builds a qe from the re reached through the Cm's Jr plus the jp and ep slots, stores a new
     * Er around it in the Fm while holding the Fm's monitor, and passes the result of j0() to the
     * Bc.
     */
    override fun u(view: View) {
        val runner = (holder as Cm).e as Jr
        val rjValue = rj(ph(23), null, 1)
        val tpValue = tp(context as jp, extra as ep, null)
        val component = runner.b as re
        val qeValue = qe(component.b, component.c, tpValue, rjValue)
        val er = Er(qeValue, 28)
        val fm = callback as Fm
        synchronized(fm) {
            fm.b = er
        }
        val hh = qeValue.j0()
        (target as Bc).a(hh)
    }

    // Moves end back over trailing whitespace, but not past start.
    fun skipTrailingWhitespace(end: Int, start: Int): Int {
        var offset = end
        while (offset > start) {
            val ch = (target as Layout).text[offset - 1]
            // Whitespace here is space, line feed, U+1680, U+2000 to U+200A except U+2007 (figure
            // space), U+205F and U+3000; text ab followed by two spaces, with end 4 and start 0,
            // gives 2.
            if (ch != ' ' && ch != '\n' && ch != '\u1680' && (ch < '\u2000' || ch > '\u200a' || ch == '\u2007')
                    && ch != '\u205f' && ch != '\u3000') {
                break
            }
            offset--
        }
        return offset
    }

    /**
     * Validates, then stores the method in context and the body in callback; checks run in this
     * order, so a null method throws NullPointerException before any body rule applies.
     */
    fun method(method: String?, body: RequestBody?) {
        if (method == null) {
            throw NullPointerException("method == null")
        }
        if (method.length == 0) {
            throw IllegalArgumentException("method.length() == 0")
        }
        // A body is allowed only for methods that HttpMethods.permitsRequestBody accepts.
        if (body != null && !HttpMethods.permitsRequestBody(method)) {
            throw IllegalArgumentException(androidx.compose.foundation.draganddrop.e_2.k("method ", method,
                    " must not have a request body."))
        }
        // These five methods require a body, so method(POST, null) throws
        // IllegalArgumentException; the comparison is case-sensitive, so lowercase post is not
        // caught by this check.
        if (body == null && (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH"
                        || method == "REPORT")) {
            throw IllegalArgumentException(androidx.compose.foundation.draganddrop.e_2.k("method ", method,
                    " must have a request body."))
        }
        this.context = method
        this.callback = body
    }

    fun removeHeader(name: String) {
        (extra as q0_2).c(name)
    }

    /**
     * Rewrites WebSocket schemes before parsing, matched case-insensitively: a string starting
     * WSS: becomes https: plus the rest, and ws: becomes http:. The parsed URL goes into target,
     * which build() requires.
     */
    fun url(url: String?) {
        if (url == null) {
            throw NullPointerException("url == null")
        }
        var address: String = url
        if (address.regionMatches(0, "ws:", 0, 3, ignoreCase = true)) {
            address = "http:" + address.substring(3)
        } else if (address.regionMatches(0, "wss:", 0, 4, ignoreCase = true)) {
            address = "https:" + address.substring(4)
        }
        val builder = HttpUrlBuilder()
        builder.parse(null, address)
        target = builder.build()
    }

    /**
     * Count of the long array in context, as in getEventTimeCount.
     */
    override fun zza_3(): Int {
        return (context as LongArray).size
    }

    override fun zzb() {}

    /**
     * Kind 17: the file stored in callback is the one getBytes reads, and holder starts null as
     * its byte cache.
     */
    constructor(owner: T4_2, baseFile: File, dataFile: File, auxFile: File) {
        kind = 17
        target = owner
        this.context = baseFile
        extra = auxFile
        callback = dataFile
    }

    /**
     * General constructor filling the five slots in argument order with holder first; the kinds
     * with no dedicated constructor here, such as the ad callbacks, are built through this one or
     * the next.
     */
    constructor(holder: Any?, target: Any?, context: Any?, extra: Any?, callback: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.context = context
        this.extra = extra
        this.callback = callback
        this.holder = holder
    }

    /**
     * Same as above with target first; the trailing Boolean only keeps the two signatures apart
     * and is not read.
     */
    constructor(target: Any?, context: Any?, extra: Any?, callback: Any?, holder: Any?, kind: Int, unused: Boolean) {
        this.kind = kind
        this.target = target
        this.context = context
        this.extra = extra
        this.callback = callback
        this.holder = holder
    }

    /**
     * Kind 26 with every slot null; unlike the kind-26 branch of the Int constructor, no method,
     * map or header holder is set.
     */
    constructor(unused: Boolean) {
        kind = 26
    }

    /**
     * Kind 8: keeps the application context, or the given context when that is null, with the two
     * Ld values in extra and context and the Tj in callback.
     */
    constructor(appContext: Context, primary: Ld, secondary: Ld, info: Tj) {
        kind = 8
        target = if (appContext.applicationContext != null) appContext.applicationContext else appContext
        extra = primary
        this.context = secondary
        holder = null
        callback = info
    }

    /**
     * Kind 16: the handler thread is started first, because its looper exists only once the thread
     * runs; the qr is then built on that looper with this passed twice, and o() is called on it.
     * Results arrive in the queue through onConnected or the failure callbacks.
     */
    constructor(appContext: Context, first: String, second: String) {
        kind = 16
        this.context = first
        extra = second
        val thread = HandlerThread("GassClient")
        holder = thread
        thread.start()
        val client = qr(9200000, appContext, thread.looper, this, this)
        target = client
        callback = LinkedBlockingQueue<Any?>()
        client.o()
    }

    /**
     * Kind 5: g() gathers every event time from the tree into a TreeSet, which sorts and drops
     * duplicates, and the set is copied into a LongArray in context; times 2000, 0, 2000 become 0,
     * 2000.
     */
    constructor(root: W1_2, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        kind = 5
        target = root
        callback = regions
        holder = images
        extra = Collections.unmodifiableMap(styles)
        val times = TreeSet<Long>()
        var i = 0
        root.g(times, false)
        val timeArray = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            timeArray[i] = iterator.next()
            i++
        }
        this.context = timeArray
    }

    /**
     * Kind 15: requires va.F.b to be true, binds the WebView, checks both web message listener
     * feature flags, then removes any listener under the fixed name and adds a new Hq(this, 0)
     * under it, accepting messages from any origin through the * rule.
     */
    constructor(partner: W6_2, webView: WebView) {
        kind = 15
        val sessions = HashMap<Any?, Any?>()
        callback = sessions
        holder = Pq()
        if (!va.F.b) {
            throw IllegalStateException("Method called before OM SDK activation")
        }
        target = partner
        this.context = webView
        // When the view held in extra is not this WebView, each stored Gq gets b(webView) and
        // extra is replaced with a new U0_2 around it.
        val reference = extra as U0_2?
        if ((if (reference == null) null else reference.get() as View?) !== webView) {
            for (session in sessions.values) {
                (session as Gq).b(webView)
            }
            extra = U0_2(webView)
        }
        if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            throw UnsupportedOperationException("The JavaScriptSessionService cannot be supported in this WebView version.")
        }
        if (!WebViewFeatureInternal.webMessageListener.isSupportedByWebView()) {
            throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
        }
        (WebViewCompat.getProvider(this.context as WebView).boundaryInterface as WebViewProviderBoundaryInterface)
                .removeWebMessageListener("omidJsSessionService")
        val listener = Hq(this, 0)
        WebViewCompat.addWebMessageListener(this.context as WebView, "omidJsSessionService",
                HashSet<String>(Arrays.asList("*")), listener)
    }

    /**
     * Kind 6: wraps the t8's images into context, its reasons into holder and its icon into extra;
     * each read has its own try, so a RemoteException is logged and the later reads still run.
     */
    constructor(mapper: t8) {
        kind = 6
        this.context = ArrayList<Any?>()
        callback = w_2(7)
        holder = ArrayList<Any?>()
        target = mapper
        var mainImage: W7_2? = null
        try {
            val images = mapper.m()
            if (images != null) {
                for (o in images) {
                    // A binder from the same process yields its local V7_2 directly; any other
                    // binder is wrapped in a U7_2, and non-binder items are ignored.
                    val image: V7_2?
                    if (o is IBinder) {
                        val localInterface = o.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage")
                        if (localInterface is V7_2) {
                            image = localInterface
                        } else {
                            image = U7_2(o)
                        }
                    } else {
                        image = null
                    }
                    if (image != null) {
                        (this.context as ArrayList<Any?>).add(W7_2(image))
                    }
                }
            }
        } catch (e: RemoteException) {
            AdsLog.error("", e)
        }
        try {
            val reasons = (target as t8).q()
            if (reasons != null) {
                for (o in reasons) {
                    val reason = if (o is IBinder) ReasonStub.asInterface(o) else null
                    if (reason != null) {
                        (holder as ArrayList<Any?>).add(ReasonWrapper(reason))
                    }
                }
            }
        } catch (e: RemoteException) {
            AdsLog.error("", e)
        }
        try {
            val icon = (target as t8).c()
            if (icon != null) {
                mainImage = W7_2(icon)
            }
        } catch (e: RemoteException) {
            AdsLog.error("", e)
        }
        extra = mainImage
        try {
            if ((target as t8).zzi() != null) {
                Jr((target as t8).zzi())
            }
        } catch (e: RemoteException) {
            AdsLog.error("", e)
        }
    }

    /**
     * Kind 18 setup for addEntry: prefix map in context, ordered list in extra, type in target,
     * jw.b in holder, and callback left null until a primary is added.
     */
    constructor(type: Class<*>?) {
        kind = 18
        this.context = HashMap<Any?, Any?>()
        extra = ArrayList<Any?>()
        target = type
        holder = jw.b
    }

    /**
     * Kind 2: records each paragraph's end offset, just past its line break, with the text length
     * for the last one. Text ab, break, cd gives 3 and 5; text ending in a break gets no empty
     * final paragraph; empty text gives one end at 0. The Bidi cache and the computed flags are
     * sized to match.
     */
    constructor(layout: Layout) {
        kind = 2
        target = layout
        val paragraphEnds = ArrayList<Int>()
        var i = 0
        var end = 0
        do {
            end = (target as Layout).text.indexOf('\n', end)
            if (end < 0) {
                end = (target as Layout).text.length
            } else {
                end++
            }
            paragraphEnds.add(end)
        } while (end < (target as Layout).text.length)
        this.context = paragraphEnds
        val size = paragraphEnds.size
        val bidis = ArrayList<Bidi?>(size)
        while (i < size) {
            bidis.add(null)
            i++
        }
        extra = bidis
        callback = BooleanArray((this.context as ArrayList<*>).size)
    }

    /**
     * Kind 0: stores the providers that get() resolves on each call.
     */
    constructor(executor: Provider<*>, backendRegistry: Provider<*>, workScheduler: w_2, eventStore: Provider<*>,
                guard: Provider<*>) {
        kind = 0
        target = executor
        this.context = backendRegistry
        holder = workScheduler
        extra = eventStore
        callback = guard
    }

    /**
     * Kind 1: the TtmlNode counterpart of the kind-5 constructor, with the same sorted, distinct
     * event times in context.
     */
    constructor(root: TtmlNode, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        kind = 1
        target = root
        callback = regions
        holder = images
        extra = Collections.unmodifiableMap(styles)
        val times = TreeSet<Long>()
        var i = 0
        root.collectEventTimes(times, false)
        val timeArray = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            timeArray[i] = iterator.next()
            i++
        }
        this.context = timeArray
    }

    /**
     * Kind 3: builds a transport over the Cronet engine with a fixed pool of four threads and a
     * retry handler backed by a cached pool, stores its wrapper in target, and stores in context
     * an ExecutorHolder carrying a counter that starts at 0.
     */
    constructor(engine: CronetEngine) {
        kind = 3
        com.google.common.base.A_2.i(com.cloud.hisavana.protocol.okhttptransport.b_2::class.java
                == com.cloud.hisavana.protocol.okhttptransport.b_2::class.java)
        val fixedPool = Executors.newFixedThreadPool(4)
        val cachedPool = Executors.newCachedThreadPool()
        val callbackHandler = CallbackHandler(19)
        val executorHolder = ExecutorHolder(cachedPool, 25)
        val retryHandler = RetryHandler(callbackHandler, 5, executorHolder)
        val transportOptions = com.cloud.hisavana.protocol.okhttptransport.o_2()
        val transport = com.cloud.hisavana.protocol.okhttptransport.n_2(engine, fixedPool, retryHandler, transportOptions)
        target = com.cloud.hisavana.protocol.okhttptransport.d_2(transport)
        val counterHolder = ExecutorHolder(8, false)
        counterHolder.value = AtomicInteger(0)
        this.context = counterHolder
    }

    /**
     * Only kinds 23 and 26 get state here; any other kind leaves every slot null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 23 binder: target and context are the object and value stacks, extra the path,
            // holder the per-path factories (empty at first), callback the type factories below.
            23 -> {
                target = LinkedList<Any?>()
                this.context = LinkedList<Any?>()
                extra = com.transsion.json.e_2()
                holder = HashMap<Any?, Any?>()
                val factories = HashMap<Any?, Any?>()
                callback = factories
                factories[Any::class.java] = ObjectFactory(1)
                factories[Collection::class.java] = ObjectFactory(10)
                factories[List::class.java] = ObjectFactory(10)
                factories[Set::class.java] = ObjectFactory(13)
                factories[Map::class.java] = ObjectFactory(12)
                // Boxed and primitive forms map to the same factory id, so int and Integer bind
                // alike; primitives need exact keys because findFactory finds no interfaces or
                // superclass on them.
                factories[Int::class.javaObjectType] = ObjectFactory(8)
                factories[Int::class.javaPrimitiveType] = ObjectFactory(8)
                factories[Float::class.javaObjectType] = ObjectFactory(7)
                factories[Float::class.javaPrimitiveType] = ObjectFactory(7)
                factories[Double::class.javaObjectType] = ObjectFactory(5)
                factories[Double::class.javaPrimitiveType] = ObjectFactory(5)
                factories[Long::class.javaObjectType] = ObjectFactory(11)
                factories[Long::class.javaPrimitiveType] = ObjectFactory(11)
                factories[Byte::class.javaObjectType] = ObjectFactory(3)
                factories[Byte::class.javaPrimitiveType] = ObjectFactory(3)
                factories[Boolean::class.javaObjectType] = ObjectFactory(2)
                factories[Boolean::class.javaPrimitiveType] = ObjectFactory(2)
                factories[Char::class.javaObjectType] = ObjectFactory(4)
                factories[Char::class.javaPrimitiveType] = ObjectFactory(4)
                factories[Enum::class.java] = ObjectFactory(6)
                factories[String::class.java] = ObjectFactory(14)
                // The Array class is the key getRawClass returns for generic arrays and bind uses
                // for array classes.
                factories[java.lang.reflect.Array::class.java] = ObjectFactory(0)
                factories[com.transsion.json.n_2::class.java] = ObjectFactory(9)
                return
            }
            // Kind 26 HTTP defaults: method GET, no body, an empty map in holder and a fresh q0_2
            // for headers.
            26 -> {
                holder = Collections.emptyMap<Any?, Any?>()
                this.context = "GET"
                extra = q0_2(1)
                return
            }
            else -> return
        }
    }

    /**
     * Kind 25: two empty maps and an empty set kept alongside the DataSource.
     */
    constructor(source: DataSource) {
        kind = 25
        target = source
        this.context = HashMap<Any?, Any?>()
        extra = HashSet<Any?>()
        callback = HashMap<Any?, Any?>()
    }

    companion object {

        /**
         * Assembles the JSON that refreshIfStale sends; package_name is included only when flag
         * u7_2.b is on. A JSONException stops filling but the fields put so far are still
         * returned.
         */
        @JvmStatic
        fun buildVersionInfo(context: Context, versionInfo: VersionInfoParcel): JSONObject {
            val info = JSONObject()
            try {
                if (u7_2.b.l() as Boolean) {
                    info.put("package_name", context.packageName)
                }
                info.put("js", versionInfo.afmaVersion)
                info.put("mf", u7_2.c.l())
                info.put("cl", "730675337")
                info.put("rapid_rc", "dev")
                info.put("rapid_rollup", "HEAD")
                info.put("admob_module_version", 12451000)
                info.put("dynamite_local_version", 250915000)
                info.put("dynamite_version", DynamiteModule.getRemoteVersion(context, "com.google.android.gms.ads.dynamite", false))
                info.put("container_version", 12451000)
            } catch (e: JSONException) {
            }
            return info
        }

        /**
         * Creates a session for a kind-15 builder: the configuration sets every type as defined by
         * JavaScript, the context is HTML over the builder's WebView, and the session is stored in
         * callback under sessionId, replacing one with the same id, given the current view and
         * each obstruction from the Pq, then c() is called.
         */
        @JvmStatic
        fun createSession(builder: RequestBuilder, sessionId: String) {
            val creativeType = zzfjm.DEFINED_BY_JAVASCRIPT
            val impressionType = zzfjp.DEFINED_BY_JAVASCRIPT
            val owner = zzfjt.JAVASCRIPT
            val configuration = tr.a(creativeType, impressionType, owner, owner, false)
            val partner = builder.target as W6_2
            val adSessionType = zzfjk.HTML
            val webView = builder.context as WebView
            val sessionContext = O1_2(partner, webView, null, null, adSessionType)
            val session = Gq(configuration, sessionContext, sessionId)
            (builder.callback as HashMap<String, Gq>)[sessionId] = session
            val reference = builder.extra as U0_2?
            session.b(if (reference == null) null else reference.get() as View?)
            for (obstruction in (builder.holder as Pq).a as ArrayList<Oq>) {
                // Obstructions are skipped once the session's f is true.
                val view = obstruction.a.get() as View?
                if (session.f) {
                    continue
                }
                session.b.a(view, obstruction.c)
            }
            session.c()
        }

        /**
         * Builds the fallback L3_2 that onConnected and the connection failure callbacks queue:
         * d() on the builder, then the value 32768 set through L3_2.G.
         */
        @JvmStatic
        fun createDefaultConfig(): L3_2 {
            val builder = L3_2.Y()
            builder.d()
            L3_2.G(builder.b as L3_2, 32768L)
            return builder.b() as L3_2
        }
    }
}
