/*
 * Bundles many unrelated callback roles into one class. The constructor stores a target object and
 * an integer kind, and every overridden method switches on that kind and casts the target to
 * whatever its branch expects. The roles cover listener dispatch, mapping functions, component
 * factories, deferred-component handlers, task continuations, committing content from an input
 * method, and a gzipped POST whose HTTP outcome becomes an E1_2 result. The two fields never
 * change, so calls may come in any order. Pairing a kind with the wrong target type fails with
 * ClassCastException at the cast.
 */
package com.google.android.exoplayer2

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.internal.ads.E1_2
import com.google.android.gms.internal.ads.Ga
import com.google.common.collect.N3_2
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Each method has its own set of kinds and sends every other kind to its else branch. For example,
 * kind 0 passed to apply is handled as the Uri case.
 */
class t_2(
    target: Any?,
    kind: Int,
) :
    J2.l_2, com.google.common.base.q_2, R3.d_2, i4.a_2, D3.b_2, u1.d_2,
    a3.c_2, h0.f, androidx.activity.result.b_2 {

    /**
     * Picks the branch in every method.
     */
    @JvmField
    val a: Int = kind

    /**
     * The object the chosen branch casts and calls; its required type depends on a.
     */
    @JvmField
    val b: Any? = target

    // --------------------------------------------------------------------------------------------
    // Listener events
    // --------------------------------------------------------------------------------------------
    override fun invoke(listener: Any?) {
        // The listener is cast before the branch, so a listener of another type fails whatever the
        // kind.
        val l = listener as h0_2
        when (a) {
            0 -> l.k(b as Metadata)
            else -> l.i(b as l_2)
        }
    }

    // --------------------------------------------------------------------------------------------
    // Mapping function
    // --------------------------------------------------------------------------------------------
    override fun apply(obj: Any?): Any? {
        return when (a) {
            // Calls t with the input only for its side effect and then returns the input
            // unchanged, so this kind acts as an identity map.
            2 -> {
                (b as com.google.common.cache.u_2).b.t(obj)
                obj
            }
            // Returns the value found for the input in a map reached through the target's nested
            // fields.
            3 -> (((b as com.google.common.collect.h_2).d as N3_2).e as com.google.common.collect.B_2).get(obj)

            12 -> { // Session event encoding
                val eventInternal = obj as com.google.firebase.sessions.y_2
                val gdtEvent = com.google.firebase.sessions.z_2.b.o(eventInternal)
                Log.d("EventGDTLogger", "Session Event Type: ${eventInternal.a.name}")
                // The converted event is encoded to bytes with the charset held in
                // kotlin.text.c_2.a.
                gdtEvent.toByteArray(kotlin.text.c_2.a)
            }

            else -> (b as i6.h_2).d(obj as Uri)
        }
    }

    // --------------------------------------------------------------------------------------------
    // Component factory
    // --------------------------------------------------------------------------------------------
    override fun create(container: R3.b_2): Any? {
        return when (a) {
            4 -> CrashlyticsRegistrar.a(b as CrashlyticsRegistrar, container as S2.o_2)

            else -> {
                // Every dependency comes from the container; b is the qualified key used to fetch
                // the Executor.
                val c = container as S2.o_2
                g4.c_2(
                    c.a(Context::class.java) as Context,
                    (c.a(com.google.firebase.g_2::class.java) as com.google.firebase.g_2).d(),
                    c.d(R3.p_2.a(g4.d_2::class.java)),
                    c.c(p4.b_2::class.java),
                    c.e(b as R3.p_2) as Executor
                )
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    // Deferred component handlers
    // --------------------------------------------------------------------------------------------
    override fun d(provider: i4.c_2) {
        when (a) {
            5 -> CrashlyticsNativeComponentDeferredProxy.b(b as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(b as CrashlyticsRemoteConfigListener, provider)
        }
    }

    // --------------------------------------------------------------------------------------------
    // Task continuations
    // --------------------------------------------------------------------------------------------
    override fun g(task: D3.h_2): Any? {
        // Kinds 7 to 9 each pass the finished task with b to a different helper, and any other
        // kind casts b to D3.g_2. The helper's return value becomes the continuation's result.
        return when (a) {
            7 -> SessionReportingCoordinator.b(b as SessionReportingCoordinator, task)
            8 -> Utils.a(b as CountDownLatch, task)
            9 -> CrashlyticsWorker.d(b as Runnable, task)
            else -> CrashlyticsWorker.e(b as D3.g_2, task)
        }
    }

    // --------------------------------------------------------------------------------------------
    // Content committed from an input method
    // --------------------------------------------------------------------------------------------
    override fun c(
        inputContent: com.google.firebase.firestore.core.q_2, flags: Int, bundle: Bundle?
    ): Boolean {
        var bundle = bundle
        val sdkInt = Build.VERSION.SDK_INT
        // Permission is requested only on API level 25 and above when the lowest flag bit is set.
        // If that request throws, the content is reported as not handled.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (inputContent.b as h0.h_2).d()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }

            val value = (inputContent.b as h0.h_2).h() as Parcelable?
            if (bundle == null) {
                bundle = Bundle()
            } else {
                // Copying the bundle keeps the added entry out of the caller's Bundle instance.
                bundle = Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", value)
        }
        val contentInfo = inputContent.b as h0.h_2
        val data = ClipData(contentInfo.description, ClipData.Item(contentInfo.c()))
        val builder: androidx.core.view.c_2
        // Both branches give a builder holding the same clip data and the value 2; only the
        // implementation differs by API level.
        if (sdkInt >= 31) {
            builder = K0.l_2(data, 2)
        } else {
            val compatBuilder = androidx.core.view.d_2()
            builder = compatBuilder
            compatBuilder.b = data
            compatBuilder.c = 2
        }
        builder.g(contentInfo.e())
        builder.setExtras(bundle)
        val build = builder.build()
        // Reports success only when the call on the target view returns null; any non-null result
        // makes this return false.
        return androidx.core.view.Q_2.g(b as androidx.appcompat.widget.y_2, build) == null
    }

    // --------------------------------------------------------------------------------------------
    // Sends a gzipped log request and reads the response
    // --------------------------------------------------------------------------------------------
    @Throws(IOException::class)
    override fun e(request: l4.b_2): E1_2 {
        val backend = b as v1.b_2
        val tag = com.google.firebase.b_2.A("CctTransportBackend")
        val loggable = Log.isLoggable(tag, 4)
        val url = request.b as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        // The connection is opened outside the try block, so an IOException from it reaches the
        // caller instead of becoming a status result.
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms; the read timeout comes from the backend's g
        // field.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true
        // Redirects are not followed here; the 301, 302 and 307 branch below hands the Location
        // URL back instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.a as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // The nested use blocks close the gzip stream first, which writes its trailer before
            // the response code is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzippedRequestStream ->
                    val encoder = backend.a
                    val logRequest = request.c as w1.n_2
                    val writer = BufferedWriter(OutputStreamWriter(gzippedRequestStream))
                    val config = encoder.b as X3.d_2
                    val encoderContext = X3.e_2(writer, config.a, config.b, config.c, config.d)
                    encoderContext.h(logRequest)
                    encoderContext.j()
                    // The BufferedWriter built above is never closed, so this flush inside the
                    // gzip block must come before that stream closes.
                    encoderContext.b.flush()
                }
            }
        } catch (e: ConnectException) {
            // A connection failure maps to 500. These catches must stay ahead of the IOException
            // catch: both types are IOException subclasses and would otherwise be reported as 400.
            com.google.firebase.b_2.s(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return E1_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            com.google.firebase.b_2.s(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return E1_2(500, null, 0L)
        } catch (e: EncodingException) {
            com.google.firebase.b_2.s(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return E1_2(400, null, 0L)
        } catch (e: IOException) {
            // Any other I/O failure while writing the body, including one from the gzip stream, is
            // reported as 400.
            com.google.firebase.b_2.s(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return E1_2(400, null, 0L)
        }
        val responseCode = connection.responseCode
        val statusTag = com.google.firebase.b_2.A("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        com.google.firebase.b_2.n(
            "CctTransportBackend",
            "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        com.google.firebase.b_2.n(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Example: a 307 response yields E1_2(307, URL of its Location header, 0L).
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val typedResponse = E1_2(
                responseCode, URL(connection.getHeaderField("Location")), 0L
            )
            return typedResponse
        }
        // Any other non-200 status, such as 404 or 503, returns with no URL and 0L.
        if (responseCode != 200) {
            return E1_2(responseCode, null, 0L)
        }
        val response = connection.inputStream.use { inputStream ->
            val responseStream: InputStream =
                if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
            responseStream.use { stream ->
                val responseValue = w1.v_2.a(BufferedReader(InputStreamReader(stream))).a
                E1_2(responseCode, null, responseValue)
            }
        }
        return response
    }
}
