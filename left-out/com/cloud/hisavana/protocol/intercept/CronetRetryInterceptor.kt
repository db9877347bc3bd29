/*
 * Wraps a protocol client as an OkHttp interceptor that falls back to a host-rewritten request
 * when the client fails. Its collaborators are cast from a RequestBuilder's fields. intercept
 * checks the shared failure count first. Below ten it tries the client and resets the count on a
 * 2xx response. On selected HTTP codes or exception messages it calls triggerDownCount and retries
 * through proceedDowngraded, which rewrites the host with rewriteRequest, records the downgrade
 * and proceeds down the chain.
 */
package com.cloud.hisavana.protocol.intercept

import netmonitor.DowngradeFlag
import netmonitor.DowngradeTracer
import counter.FailureCounter
import errorcode.ErrorCodeTable
import app.result.AdLogger
import com.cloud.hisavana.net.NetGroupWrapBuilder
import com.cloud.hisavana.protocol.okhttptransport.ProtocolClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import task.runner.RequestBuilder

/**
 * OkHttp拦截器，用于处理Protocol客户端的请求降级逻辑。
 *
 * 当Protocol请求失败时，该拦截器会根据响应码和错误信息，将请求URL中的域名替换为映射表中的域名后继续处理请求。
 */
class CronetRetryInterceptor(builder: RequestBuilder) : Interceptor {

    /**
     * The non-null casts fail at construction if the builder field holds null or another type,
     * while the nullable casts accept null.
     */
    val delegate: ProtocolClient = builder.target as ProtocolClient
    val downCounter: FailureCounter = builder.context as FailureCounter
    val hostMapping: Map<String, String>? =
        builder.extra as Map<String, String>?
    val state: DowngradeFlag? = builder.callback as DowngradeFlag?
    val netGroupBuilder: NetGroupWrapBuilder? = builder.holder as NetGroupWrapBuilder?

    /**
     * 拦截并处理请求。
     *
     * @param chain 拦截器链，包含请求和后续操作。
     * @return 处理后的响应。
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // 如果失败计数器的计数值大于等于10，直接重写请求并进行降级请求
        if (downCounter.failedCount.get() >= 10) {
            AdLogger.error("request downgrade, cause failed count exceed limit, failed url is:${originalRequest.url()}")
            // While the shared count is ten or more, the client is bypassed entirely, and the
            // request proceeds with its host rewritten, or unchanged if there is no mapping.
            val rewriteRequest = rewriteRequest(originalRequest)
            return chain.proceed(rewriteRequest)
        }

        try {
            // 尝试使用Protocol客户端处理请求
            val response = delegate.interceptEx(chain)
            val code = response.code()
            if (code in 200..299) {
                // Only success through the client clears the count, so earlier failures stop
                // adding toward the limit of ten.
                downCounter.failedCount.set(0) // 请求成功，重置失败计数器
                return response
            }

            // 如果响应码不在200到299之间，记录日志
            AdLogger.error("request downgrade, cause domain failed1, failed url is:${originalRequest.url()}")

            val errorCodeName = ErrorCodeTable.getErrorNames()
            // Only 4xx codes other than 429, plus 505, keep their value for downgrading: 404 stays
            // 404, while 429 and 503 become -1.
            val errorCode =
                if ((code in 400..499 || code == 505) && code != 429) code else -1

            // 如果存在NetGroup配置
            netGroupBuilder?.let {
                if (errorCode != -1 && errorCode == 1005) {
                    triggerDownCount()
                    response.close()
                    return proceedDowngraded(chain, errorCode)
                }
                return response
            }

            // 如果响应码在400到599之间且不是429，累计失败次数，错误码有效时降级
            val errorCode2 = ErrorCodeTable.getErrorNames()
            val responseCode = response.code()
            // Counting covers all of 400..599 except 429, so a 503 increments the counter but,
            // with errorCode -1, its response is returned as is.
            if (responseCode != 429 && responseCode in 400..599) {
                triggerDownCount()
                return if (errorCode != -1) {
                    // The failed response is closed before the retry so its body is not left open.
                    response.close()
                    proceedDowngraded(chain, errorCode)
                } else {
                    return response
                }
            }
            return response
        } catch (e: Exception) {
            // 捕获异常，获取异常信息
            val errorName = e.message
            // Names from the table are matched as substrings of the exception message; the first
            // match picks the numeric code, and no match or a null message gives -1.
            val errorName3 = ErrorCodeTable.getErrorNames().firstOrNull {
                errorName?.contains(it) == true
            }.let {
                when(it) {
                    "ERR_CONNECTION_TIMED_OUT" -> 1013
                    "ERR_QUIC_PROTOCOL_ERROR" -> 1007
                    "ERR_CONNECTION_CLOSED" -> 1046
                    "ERR_TIMED_OUT" -> 1008
                    "ERR_CONNECTION_RESET" -> 1048
                    "ERR_CONNECTION_REFUSED" -> 1047
                    "ERR_ADDRESS_UNREACHABLE" -> 1006
                    "ERR_NAME_NOT_RESOLVED" -> 1005
                    else -> -1
                }
            }

            if (errorName3 != -1) {
                AdLogger.error("request downgrade, cause domain failed, failed url is:${originalRequest.url()}")
               // With a NetGroup builder, only code 1005 is downgraded and other recognized errors
               // are rethrown; without one, every recognized error is counted and downgraded.
               return netGroupBuilder?.let {
                    if (errorName3 == 1005) {
                        triggerDownCount()
                        proceedDowngraded(chain, errorName3)
                    } else {
                        throw e
                    }
                } ?: run {
                    triggerDownCount()
                    proceedDowngraded(chain, errorName3)
                }
            } else {
                // 抛出原始异常
                throw e
            }
        }
    }

    /**
     * 重写请求，将URL中的域名替换为映射表中的域名。
     *
     * @param originalRequest 原始请求。
     * @return 重写后的请求。
     */
    fun rewriteRequest(originalRequest: Request): Request {
        val url = originalRequest.url()
        val host = url.host()
        val rewriteHost = hostMapping?.get(host)
        if (rewriteHost != null) {
            return originalRequest.newBuilder()
                .url(url.newBuilder().host(rewriteHost).build())
                .build()
        }
        return originalRequest
    }

    /**
     * 使用降级后的请求继续处理。
     *
     * @param chain 拦截器链。
     * @param code 错误代码。
     * @return 处理后的响应。
     */
    fun proceedDowngraded(chain: Interceptor.Chain, code: Int): Response {
        val originalRequest = chain.request()
        val rewriteRequest = rewriteRequest(originalRequest)
        // The downgrade is recorded before proceeding, so the trace exists even if the retry
        // throws.
        DowngradeTracer.recordDowngrade(chain, rewriteRequest, code)
        return chain.proceed(rewriteRequest)
    }

    // 累计失败次数，达到10次后将状态标记置为false
    fun triggerDownCount() {
        // The atomic increment makes the step from 9 to 10 the one that disables the flag; later
        // failures set it false again.
        val count = downCounter.failedCount.incrementAndGet()
        if (count >= 10) {
            state?.enabled = false
        }
    }
}
