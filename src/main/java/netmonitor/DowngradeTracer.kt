package netmonitor

import android.util.Log
import com.cloud.hisavana.sdk.LogManager
import okhttp3.Interceptor
import okhttp3.Request

/**
 * The network monitor's trace of host downgrades: what the interceptors rewrote, and why.
 */
object DowngradeTracer {
    fun trace(msg: String) {
        LogManager.getInstance().log(Log.DEBUG, "ssp_net", msg)
    }

    /** A request sent again on its backup host, with the error code that caused it. */
    fun recordDowngrade(chain: Interceptor.Chain, request: Request, code: Int) {
        trace("[onDowngrade] code $code, ${chain.request().url.host} -> ${request.url.host}")
    }
}
