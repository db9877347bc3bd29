/*
 * Adapts a single object to many unrelated callback and helper roles: each constructor stores a
 * numeric role in type and the wrapped object in delegate, and most methods cast delegate to the
 * class they need. A call therefore works only when the instance was built with a matching
 * delegate; otherwise it fails with ClassCastException. getInstance keeps one shared instance
 * wrapping a CorePoolExecutor, which submitTask then uses. Other methods handle menu events, DASH
 * timing callbacks, scroll snapping, WebView provider calls, ad signal webview setup, Parcel
 * writes, ViewModel keys, building OkHttp responses from Cronet results and Gson object creation.
 */
package com.transsion.core.pool

import D3.f
import H2.E_2
import H2.G_2
import H2.I
import K0.q_2
import S2.s
import V2.i_2
import W0.p_2
import android.os.Parcel
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.m_2
import androidx.appcompat.widget.p0_2
import androidx.compose.animation.core.B_2
import androidx.compose.animation.core.n_2
import androidx.compose.animation.core.z_2
import androidx.compose.foundation.gestures.Q_2
import androidx.compose.foundation.gestures.snapping.g_2
import androidx.fragment.app.W_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.t0_2
import androidx.work.impl.WorkDatabase
import com.cloud.hisavana.protocol.okhttptransport.o_2
import com.cloud.hisavana.sdk.O_2
import com.cloud.hisavana.sdk.common.activity.TAdInterstitialActivity
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.google.android.exoplayer2.S_2
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.nonagon.signalgeneration.k_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Q6
import com.google.android.gms.internal.ads.T6_2
import com.google.android.gms.internal.ads.Wj
import com.google.android.gms.internal.ads.fu
import com.google.common.collect.ImmutableSet
import com.google.common.collect.Z1_2
import com.google.common.util.concurrent.P_2
import com.google.common.util.concurrent.w_2
import com.google.gson.JsonIOException
import h.C_2
import h.h_2
import h.j_2
import h.v_2
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.A_2
import okio.D_2
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import app.util2.H_2

/**
 * The interfaces an instance can actually serve depend on what delegate holds, not on the class
 * itself.
 */
class PoolHelper : f, E_2, q_2, V3.a_2, p0_2, v_2, h_2, n_2, androidx.compose.foundation.gestures.snapping.b_2,
    g_2, O_2, fu, com.google.android.gms.common.internal.c_2, com.google.gson.internal.l_2 {
    /**
     * Role code set by the constructors: 5 for WorkDatabase, 6 and 16 with prebuilt containers, 7
     * for a UUID, 14 for the B_2 spec, 22 for the l4.b_2 provider and 23 for the callback adapter.
     * w() treats 28 as the class-instantiation case and every other value as the EnumSet case.
     */
    var type = 0
    /**
     * Wrapped object; every cast on it is unchecked, so a mismatched role surfaces only at the
     * first method call.
     */
    var delegate: Any? = null

    /**
     * Sets only the role, so delegate stays null until assigned afterwards, as getInstance does.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    constructor(delegate: WorkDatabase) {
        this.type = 5
        this.delegate = delegate
    }

    /**
     * Role 6 gets an empty ConcurrentHashMap, role 16 a 16-slot array-backed e_2, and any other
     * code a plain Object placeholder.
     */
    constructor(i: Int) {
        type = i
        when (i) {
            6 -> {
                delegate = ConcurrentHashMap<Any, Any>()
                AtomicInteger(0)
            }
            16 -> delegate =
                androidx.compose.runtime.collection.e_2(
                    arrayOfNulls<androidx.compose.foundation.lazy.layout.i_2>(16)
                )
            else -> delegate = Any()
        }
    }

    /**
     * Chains through the three-argument overload, which ignores its Int and uses t0.a_2.b as the
     * creation extras.
     */
    constructor(store: t0_2, factory: q0_2) : this(
        store,
        factory,
        0
    )

    constructor(store: t0_2, factory: q0_2, defaults: Int) : this(
        store,
        factory,
        t0.a_2.b
    )

    /**
     * Role 22; createViewModelKey needs the l4.b_2 built here from store, factory and extras.
     */
    constructor(
        store: t0_2, factory: q0_2,
        defaultCreationExtras: t0.c_2
    ) {
        this.type = 22
        delegate = l4.b_2(store, factory, defaultCreationExtras)
    }

    /**
     * Takes store, default factory and default extras from the owner, so keys resolve against that
     * owner's own defaults.
     */
    constructor(owner: androidx.activity.o_2) : this(
        owner.viewModelStore,
        owner.defaultViewModelProviderFactory,
        owner.defaultViewModelCreationExtras
    )

    /**
     * Role 14: wraps both floats in B_2 with 0.01f as the third argument, and get() hands out this
     * one object.
     */
    constructor(floatValue: Float, floatValue1: Float) {
        this.type = 14
        delegate = B_2(
            floatValue,
            floatValue1, 0.01f
        )
    }

    /**
     * Role 23 keeps only the callback adapter; buildResponse reads the request, the futures and
     * the converter from it.
     */
    constructor(request: UrlRequest?, callbackAdapter: com.cloud.hisavana.protocol.okhttptransport.m_2) {
        this.type = 23
        delegate = callbackAdapter
    }

    constructor(uuid: UUID, mediaType: Int, key: ByteArray?) {
        type = 7
        delegate = uuid
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PoolHelper? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see a finished
         * instance, and the second check inside the lock stops two threads from each creating an
         * executor. delegate is filled before the object is published, so no caller sees the
         * singleton without its executor.
         */
        @JvmStatic
        fun getInstance(): PoolHelper {
            if (instance == null) {
                synchronized(PoolHelper::class.java) {
                    if (instance == null) {
                        val created = PoolHelper(0, false)
                        created.delegate = CorePoolExecutor(
                            TranssionPoolExecutor.UncaughtThrowableStrategy.DEFAULT,
                        )
                        instance = created
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun buildDrmSession(source: H_2): com.google.android.exoplayer2.drm.a_2 {
            W0.e_2(1)
            HashMap<Any, Any>()
            throw NullPointerException()
        }
    }

    /**
     * Passes the menu to every registered provider unless the toolbar's presenter exists and h()
     * returns true; the providers sit in a CopyOnWriteArrayList, so iteration tolerates concurrent
     * changes.
     */
    override fun A(menu: j_2?) {
        val toolbar = delegate as Toolbar
        val presenter = toolbar.a_4.N
        if (presenter == null || !presenter.h()) {
            for (provider in toolbar.d0.c as CopyOnWriteArrayList<W_2>) {
                provider.a.s(menu)
            }
        }
    }

    override fun a(p0: j_2?, p1: MenuItem?): Boolean {
        return false
    }

    /**
     * The delegate's own menu c returns false at once; any other menu goes to callback e, and the
     * result is false when no callback is set.
     */
    override fun C(p0: j_2?): Boolean {
        val delegate = delegate as m_2
        if (p0 === delegate.c) {
            return false
        }
        val callback = delegate.e
        return callback?.C(p0) ?: false
    }

    /**
     * For a C_2 submenu, c(false) runs on the object from z.k() before the close event is passed
     * to callback e.
     */
    override fun e(menu: j_2?, allMenusAreClosing: Boolean) {
        if (menu is C_2) {
            menu.z.k().c(false)
        }
        val callback = (delegate as m_2).e
        callback?.e(menu, allMenusAreClosing)
    }

    /**
     * On error, g() runs on the activity first, then a task carrying its J ads, the message and
     * the code is handed to t1.l_2.a.w.
     */
    override fun b(code: Int, message: String?) {
        val activity = delegate as TAdInterstitialActivity
        activity.g()
        val ads: AdsDTO? = activity.J
        val task = M0.j_2(ads, message, code, 5)
        t1.l_2.a.w(task)
    }

    override fun f(loadEventInfo: G_2?, elapsedMs: Long, durationMs: Long, released: Boolean) {

    }

    /**
     * Logs under the DashMediaSource tag, calls u(true) on the source and returns I.e to the
     * loader.
     */
    override fun y(
        loadEventInfo: G_2?,
        error: IOException,
        errorCount: Int
    ): H2.C_2 {
        val dashMediaSource = (delegate as o2.d_2).a
        J2.b_2.r(
            "DashMediaSource", "Failed to resolve time offset.", error
        )
        dashMediaSource.u(true)
        return I.e
    }

    override fun d(loadEventInfo: G_2?, elapsedMs: Long, durationMs: Long) {
        val delegate = delegate as o2.d_2
        // Reads J2.b_2.j under the lock J2.b_2.i; when false, this takes the same failure path as
        // y with an IOException wrapping ConcurrentModificationException, otherwise a() runs on
        // the delegate.
        val initialized = synchronized(J2.b_2.i) { J2.b_2.j }
        if (!initialized) {
            val cause = IOException(ConcurrentModificationException())
            val dashMediaSource = delegate.a
            J2.b_2.r(
                "DashMediaSource",
                "Failed to resolve time offset.",
                cause
            )
            dashMediaSource.u(true)
        } else {
            delegate.a()
        }
    }

    /**
     * The index is ignored, so every position shares the single B_2 from the role-14 constructor.
     */
    override fun get(index: Int): z_2 {
        return delegate as B_2
    }

    /**
     * The four mask values are stored on the activity before f(a) runs, so f sees them; its result
     * is returned as is.
     */
    override fun k(
        tLeftMask: Float,
        tTopMask: Float,
        tRightMask: Float,
        tBottomMask: Float
    ): Int {
        val activity = delegate as TAdInterstitialActivity
        activity.Q = tLeftMask
        activity.R = tTopMask
        activity.S = tRightMask
        activity.T = tBottomMask
        return activity.f(activity.a)
    }

    /**
     * Only the carousel state and the two minimum widths reach h_2.f; available size, spacing and
     * item count are not used.
     */
    override fun g(
        availableWidth: Int,
        availableHeight: Int,
        itemSpacing: Int,
        itemCount: Int,
        minSmallItemWidth: Int,
        minMediumItemWidth: Int
    ): Int {
        val state = (delegate as androidx.compose.material3.carousel.i_2).d.value
            as androidx.compose.material3.carousel.q_2
        return androidx.compose.material3.carousel.h_2.f(
            state,
            minSmallItemWidth,
            minMediumItemWidth
        )
    }

    override fun i(
        scope: Q_2,
        offset: Float,
        velocity: Float,
        onRemaining: D7.k_2,
        continuation: kotlin.coroutines.c_2
    ): Any? {
        val target = androidx.compose.animation.core.b_2.b(
            0f,
            velocity, 28
        )
        // The first distance is the offset's size signed by velocity: offset -30 with velocity 500
        // gives 30, and velocity 0 gives 0.
        val result = androidx.compose.foundation.gestures.snapping.d_2.b(
            scope,
            Math.signum(velocity) * kotlin.math.abs(offset),
            offset,
            target,
            delegate as androidx.compose.animation.core.g_2,
            onRemaining,
            continuation
        )
        return result
    }

    /**
     * Passes the factory's WebView object through c8.b_2.m to get a
     * WebViewProviderBoundaryInterface.
     */
    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        return c8.b_2.m(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Failure path: logs, then reports event sgf with the reason, fixed fields and the attempt
     * counter X as sgi_rn. If flag G9 is on and W is not set, X is incremented and V3() retries
     * while the count before the increment is below limit H9; with a limit of 3, counts 0, 1 and 2
     * retry and 3 stops.
     */
    override fun j(p0: Throwable) {
        R2.l_2.B.g.h("SignalGeneratorImpl.initializeWebViewForSignalCollection", p0)
        val bundle = arrayOf<Pair<String, String?>>(
            Pair<String, String?>("sgf_reason", p0.message),
            Pair<String, String?>("se", "query_g"),
            Pair<String, String?>("ad_format", AdFormat.BANNER.name),
            Pair<String, String?>("rtype", Integer.toString(6)),
            Pair<String, String?>("scar", "true")
        )
        val sg = delegate as k_2
        val sink: Wj = sg.y
        // Read before the increment below, so the report carries the number of earlier retries.
        val integer = sg.X.get().toString()
        val list = ArrayList(
            listOf<Pair<String, String?>>(
                *bundle
            )
        )
        list.add(
            Pair(
                "sgi_rn",
                integer
            )
        )
        F.c_2.P(
            sink,
            "sgf",
            *list.toTypedArray()
        )
        i_2.g(
            "Failed to initialize webview for loading SDKCore. ",
            p0
        )
        val bool: Q6 = T6_2.G9
        val flags = s.d
        // c sets W after a reported success, so a failure arriving later does not start a retry.
        if ((flags.c.a(bool)) as Boolean && !sg.W.get()) {
            val i = sg.X.getAndIncrement()
            val retryLimit: Q6 = T6_2.H9
            if (i < flags.c.a(retryLimit) as Int) {
                sg.V3()
            }
        }
    }

    /**
     * Success path: only when G9 is on, reports sgs with the same fields minus the reason and sets
     * W so that j stops retrying.
     */
    override fun c(p0: Any?) {
        i_2.d("Initialized webview successfully for SDKCore.")
        val bool: Q6 = T6_2.G9
        val flags = s.d
        if (flags.c.a(bool) as Boolean) {
            val bundle = arrayOf<Pair<String, String?>>(
                Pair<String, String?>("se", "query_g"),
                Pair<String, String?>("ad_format", AdFormat.BANNER.name),
                Pair<String, String?>("rtype", Integer.toString(6)),
                Pair<String, String?>("scar", "true")
            )
            val sg = delegate as k_2
            val sink: Wj = sg.y
            val integer = sg.X.get().toString()
            val list = ArrayList(
                listOf<Pair<String, String?>>(
                    *bundle
                )
            )
            list.add(
                Pair(
                    "sgi_rn",
                    integer
                )
            )
            F.c_2.P(
                sink,
                "sgs",
                *list.toTypedArray()
            )
            sg.W.set(true)
        }
    }

    /**
     * Same pass through c8.b_2.m as createWebView, here for the statics object.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return c8.b_2.m(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun h(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * A positive i goes to p_2.c with the flag; zero or below reloads b as p times 1000 (30
     * becomes 30000) and calls k(). Any exception is only logged.
     */
    fun onConfigChanged(i: Int, flag: Boolean) {
        val config = delegate as p_2
        try {
            if (i > 0) {
                p_2.c(config, i, flag)
            } else {
                config.b =
                    ((H_2.b().a.c as S0.s).b as G6.d_2).p * 1000
                config.k()
            }
        } catch (e2: java.lang.Exception) {
            W0.q_2.d("onConfigChanged exception : %s", e2.message)
        }
    }

    /**
     * Returns without effect when delegate holds no executor, as on instances not made by
     * getInstance.
     */
    fun submitTask(runnable: Runnable?) {
        val executor = delegate as CorePoolExecutor? ?: return
        if (executor.isShutdown) {
            executor.prestartAllCoreThreads()
        }
        executor.execute(runnable)
    }

    /**
     * Builds a new X3.e_2 over a StringWriter from the encoder's four settings on each call.
     */
    fun toJson(obj: Any?): String {
        val writer = StringWriter()
        return try {
            val encoder = delegate as X3.d_2
            val context = X3.e_2(
                writer,
                encoder.a, encoder.b, encoder.c,
                encoder.d
            )
            // h writes obj, then j and flush finish the output before the writer is read.
            context.h(obj)
            context.j()
            context.b.flush()
            writer.toString()
        } catch (e2: IOException) {
            // On IOException the text written so far is returned instead of an error.
            writer.toString()
        }
    }

    /**
     * Forwards the failure unchanged to the wrapped k_2 listener.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        (delegate as com.google.android.gms.common.api.k_2).onConnectionFailed(connectionResult)
    }

    /**
     * The result is ignored; only n() runs on the held object.
     */
    override fun onSuccess(result: Any?) {
        val holder = (delegate as N6.e_2).b
        (holder as D3.i_2).a.n()
    }

    /**
     * Writes straight into the wrapped Parcel, so order of calls fixes the byte layout.
     */
    fun writeByte2(value: Byte) {
        (delegate as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (delegate as Parcel).writeFloat(value)
    }

    // Writes the unit as 0, 1 or 2, followed by the value unless the unit is unspecified
    fun writeTextUnit(packedValue: Long) {
        // Codes: unit bits equal to 0 give 0, 4294967296 give 1, 8589934592 give 2, and any other
        // value also gives 0.
        val typeCode: Byte = if (R.m_2.a(R.l_2.b(packedValue), 0L)) {
            0
        } else if (R.m_2.a(
                R.l_2.b(packedValue),
                4294967296L
            )
        ) {
            1
        } else if (R.m_2.a(
                R.l_2.b(packedValue),
                8589934592L
            )
        ) {
            2
        } else {
            0
        }
        writeByte2(typeCode)
        // The float follows whenever the unit bits are non-zero.
        if (!R.m_2.a(R.l_2.b(packedValue), 0L)) {
            writeFloat2(R.l_2.c(packedValue))
        }
    }

    /**
     * Returns M1.f.a whatever the argument.
     */
    fun resolveEmpty(s: S_2): M1.f {
        return M1.f.a
    }

    /**
     * Key name comes from the Kotlin name map c, else the canonical name; an array of a mapped
     * primitive becomes that name plus Array, any other array kotlin.Array.
     */
    fun createViewModelKey(p0: kotlin.jvm.internal.c_2): o0_2 {
        var name: String? = null
        val jClass: Class<*> = p0.a
        if (!jClass.isAnonymousClass && !jClass.isLocalClass) {
            val names = kotlin.jvm.internal.c_2.c
            if (jClass.isArray) {
                val componentType: Class<*> = jClass.componentType
                if (componentType.isPrimitive) {
                    val primitiveName = names[componentType.name] as String?
                    if (primitiveName != null) {
                        name = primitiveName + "Array"
                    }
                }
                if (name == null) {
                    name = "kotlin.Array"
                }
            } else {
                name = names[jClass.name] as String?
                    ?: jClass.canonicalName
            }
        }
        // Anonymous and local classes skip the lookup, so name stays null; a missing canonical
        // name lands here too.
        if (name == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // The fixed DefaultKey prefix makes the same class always give the same key string.
        return (delegate as l4.b_2)
            .d(p0, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name")
    }

    /**
     * Blocks on the response-info and body futures through w_2.d, turning ExecutionException into
     * IOException, then builds the response with o_2.a. When redirect infos exist, it links a
     * chain of prior responses so the final response points back through each redirect.
     */
    @Throws(IOException::class)
    fun buildResponse(): okhttp3.E_2 {
        val transport = delegate as com.cloud.hisavana.protocol.okhttptransport.m_2
        val converter: o_2 = transport.c.c
        val hVar = transport.b
        val e: P_2 = hVar.e
        val handledSet: ImmutableSet<*> = o_2.a
        val urlResponseInfo: UrlResponseInfo
        try {
            urlResponseInfo = w_2.d(e) as UrlResponseInfo
        } catch (e2: ExecutionException) {
            throw IOException(e2)
        }
        val bodyFuture: P_2 =
            hVar.a
        val d_: D_2
        try {
            d_ = w_2.d(
                bodyFuture
            ) as D_2
        } catch (e2: ExecutionException) {
            throw IOException(e2)
        }
        val request: A_2 = transport.a
        val responseBuilder = o_2.a(
            request,
            urlResponseInfo,
            d_
        )
        val unmodifiableList = Collections.unmodifiableList(hVar.g)
        val urlChain = urlResponseInfo.urlChain
        // urlChain also holds the final URL, so it needs one entry more than the redirect list:
        // two redirects need three URLs.
        if (!unmodifiableList.isEmpty()) {
            com.google.common.base.A_2.j(
                urlChain.size == unmodifiableList.size + 1,
                "The number of redirects should be consistent across URLs and headers!"
            )
            var priorResponse: okhttp3.E_2? = null
            for (i in unmodifiableList.indices) {
                // Each redirect response gets a copy of the request pointed at urlChain[i] and a
                // null body.
                val redirectRequest = request.a()
                redirectRequest.y(urlChain[i])
                val redirectBuilder = o_2.a(
                    redirectRequest.n(),
                    unmodifiableList[i] as UrlResponseInfo,
                    null
                )
                // j rejects a prior response that carries a body g.
                if (priorResponse != null && priorResponse.g != null) {
                    throw IllegalArgumentException("priorResponse.body != null")
                }
                redirectBuilder.j = priorResponse
                priorResponse = redirectBuilder.a()
            }
            val finalRequest = request.a()
            finalRequest.y(Z1_2.E(urlChain) as String)
            responseBuilder.a = finalRequest.n()
            if (priorResponse != null && priorResponse.g != null) {
                throw IllegalArgumentException("priorResponse.body != null")
            }
            responseBuilder.j = priorResponse
        }
        // Without redirects the response keeps the original request and has no prior response.
        return responseBuilder.a()
    }

    override fun w(): Any? {
        when (type) {
            // Creates an instance of the stored class through t_2.a.a; any exception is wrapped in
            // RuntimeException naming the class.
            28 -> {
                val clazz = delegate as Class<*>
                try {
                    return com.google.gson.internal.t_2.a.a(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + clazz
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                // Requires a ParameterizedType whose first argument is a Class; EnumSet of Color
                // yields an empty set of Color, and anything else throws JsonIOException.
                val setType = delegate as Type
                if (setType !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: " + setType.toString())
                }
                val elementType = setType.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: " + setType.toString())
                }
                // The element type is erased at runtime; noneOf only uses the given class
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<TimeUnit>)
            }
        }
    }

    /**
     * No-op without a view; hides the keyboard for that view's window token with flags 0.
     */
    fun hideKeyboard() {
        val view = delegate as View? ?: return
        val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Text editors and edit-mode views take focus themselves; otherwise the currently focused view
     * in the hierarchy is used, then android.R.id.content.
     */
    fun requestFocusOnView() {
        val target = delegate as View? ?: return
        var currentFocus: View?
        if (!target.isInEditMode && !target.onCheckIsTextEditor()) {
            currentFocus = target.rootView.findFocus()
        } else {
            target.requestFocus()
            currentFocus = target
        }
        if (currentFocus == null) {
            currentFocus = target.rootView.findViewById(android.R.id.content)
        }
        // D1.n_2 is posted only when the chosen view's window has focus.
        if (currentFocus != null && currentFocus.hasWindowFocus()) {
            currentFocus.post(D1.n_2(currentFocus, 10))
        }
    }
}
