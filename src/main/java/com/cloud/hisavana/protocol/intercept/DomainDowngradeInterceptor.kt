/*
 * Rewrites request hosts through a fixed map in one of two modes. Mode 0 swaps every mapped host
 * before the first attempt. It also reads the call's eventListener field by reflection and, when
 * that is a MetricsListener, updates its record with the new host, query, path and full URL. Any
 * other mode sends the original request first. Only when that fails with UnknownHostException and
 * the host is mapped does it retry once with the new host, recording the downgrade under code
 * 1005.
 */
package com.cloud.hisavana.protocol.intercept

import netmonitor.DowngradeTracer
import netmonitor.MetricsListener
import app.result.AdLogger
import okhttp3.Interceptor
import okhttp3.Response
import java.net.UnknownHostException

/**
 * 域名降级拦截器类，实现了Interceptor接口，用于处理域名降级逻辑。
 *
 * @param mode 降级模式，0表示模式0，其他值表示模式1。
 * @param hostMapping 域名映射表，键为原域名，值为新域名。
 */
class DomainDowngradeInterceptor(val mode: Int, val hostMapping: Map<String, String>) : Interceptor {

    /**
     * 拦截请求并处理域名降级逻辑。
     *
     * @param chain 拦截器链，包含请求和后续操作。
     * @return 响应对象。
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return when (mode) {
            0 -> {
                val originalRequest = chain.request()
                // 获取原始请求的URL
                val originalUrl = originalRequest.url
                val oldHost = originalUrl.host
                // 查找映射表中是否存在旧域名到新域名的映射
                val newHost = hostMapping[oldHost]

                if (newHost != null) {
                    // 如果存在映射，创建新的请求，替换原始请求的域名
                    val newRequest = originalRequest.newBuilder()
                        .url(originalUrl.newBuilder().host(newHost).build()).build()

                    val call = chain.call()
                    // A call class without that field yields null here, and the request still
                    // proceeds with the new host.
                    kotlin.runCatching {
                        // 获取Call对象的eventListener字段
                        val field = call.javaClass.getDeclaredField("eventListener")
                        field.isAccessible = true
                        field.get(call)
                    }.getOrNull()?.let {
                        if (it is MetricsListener) {
                            val record = it.record
                            val newUrl = newRequest.url
                            DowngradeTracer.trace("[onRequestUpdate]")
                            // Failures while filling the record are caught so the metrics update
                            // cannot stop the request.
                            runCatching {
                                val host = newUrl.host
                                val query = newUrl.encodedQuery?:""
                                record.query = query
                                record.host = host ?: ""
                                var fullUrl = newUrl.toString()
                                // The full URL is stored only when the listener level is 2 or
                                // lower; otherwise the field is blanked.
                                record.fullUrl = if(it.level <= 2) fullUrl else ""
                                if (fullUrl.contains("?")) {
                                    fullUrl = fullUrl.substring(0, fullUrl.indexOf("?"))
                                }
                                // The path field receives everything before the first '?', scheme
                                // and host included, or the whole URL when there is no query.
                                record.path = fullUrl
                            }
                        }
                    }
                    chain.proceed(newRequest)
                } else {
                    // 如果没有映射，继续处理原始请求
                    chain.proceed(originalRequest)
                }
            }

            else -> {
                val originalRequest = chain.request()
                try {
                    // 尝试处理原始请求
                    chain.proceed(originalRequest)
                } catch (e: Exception) {
                    // 捕获异常，获取原始请求的URL
                    val originalUrl = originalRequest.url
                    val oldHost = originalUrl.host
                    // 查找映射表中是否存在旧域名到新域名的映射
                    val newHost = hostMapping[oldHost]

                    // Both conditions must hold: an unmapped host or any other exception type,
                    // such as a socket timeout, is rethrown unchanged.
                    if (newHost != null && e is UnknownHostException) {
                        // 如果存在映射且异常类型为UnknownHostException，创建新的请求
                        val newRequest =
                            originalRequest.newBuilder().url(originalUrl.newBuilder().host(newHost).build()).build()
                        AdLogger.error("request downgrade, domain failed, failed url is:${originalRequest.url}")
                        DowngradeTracer.recordDowngrade(chain, newRequest, 1005)
                        // The retry runs once; if it also fails, its exception propagates out of
                        // the catch block.
                        chain.proceed(newRequest)
                    } else {
                        // 如果不存在映射或异常类型不是UnknownHostException，抛出异常
                        throw e
                    }
                }
            }
        }
    }
}
