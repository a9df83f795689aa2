package com.zendenor.net

import com.blankj.utilcode.util.SPUtils
import com.zendenor.base.config.RequestHeaderConfig
import com.zendenor.net.RequestBuilder.NetWay
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit services on the base URL setting, with the header, token and cache chain. */
object RetrofitManager {
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(TokenInterceptor())
            .addInterceptor(ResponseCache)
            .build()
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <S> create(service: Class<S>): S {
        val baseUrl = INetHelper.getBaseUrl()
        if (retrofit?.baseUrl()?.toString() != baseUrl) {
            retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build()
            services.clear()
        }
        return services.getOrPut(service) { retrofit!!.create(service) as Any } as S
    }
}

/**
 * Adds the default headers and, for paths the token provider does not ignore, refreshes the token
 * when the server answers 401, one refresh at a time: a request whose token another one has
 * already renewed retries with the stored token. A refused refresh ends in the provider's tokenFail.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val provider = ITokenHelper.provider
        val url = request.url.toString()
        if (provider == null || provider.ignoreUrls().any { url.contains(it) } || provider.processToken(url)) {
            return chain.proceed(withHeaders(request))
        }
        val sent = withHeaders(request)
        val response = chain.proceed(sent)
        if (response.code != 401) return response
        synchronized(ITokenHelper) {
            if (ITokenHelper.getToken() == sent.header("token")) {
                val (code, token, message) = provider.refreshToken()
                if (code != 200 || token.isEmpty()) {
                    provider.tokenFail(message ?: "")
                    return response
                }
            }
        }
        if (ITokenHelper.getToken().isEmpty()) return response
        response.close()
        return chain.proceed(withHeaders(request))
    }

    private fun withHeaders(request: Request): Request = request.newBuilder().apply {
        RequestHeaderConfig.getDefaultHeader().forEach { (name, value) -> header(name, value) }
    }.build()
}

/**
 * Keeps the last successful reply of each request (method, URL and body) and answers from it when
 * the request is sent with [NetWay.ONLY_CACHE]; with no kept reply that answer is 504.
 */
object ResponseCache : Interceptor {
    private val way = ThreadLocal<NetWay>()
    private val store get() = SPUtils.getInstance("net_response_cache")

    fun <T> withWay(netWay: NetWay, block: () -> T): T {
        way.set(netWay)
        try { return block() } finally { way.remove() }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val key = request.method + " " + request.url + " " + Buffer().also { request.body?.writeTo(it) }.readUtf8()
        if (way.get() == NetWay.ONLY_CACHE) {
            val cached = store.getString(key, null)
            return Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(if (cached == null) 504 else 200).message(if (cached == null) "no cache" else "cache")
                .body((cached ?: "").toResponseBody()).build()
        }
        val response = chain.proceed(request)
        if (!response.isSuccessful) return response
        val text = response.body?.string() ?: ""
        store.put(key, text)
        return response.newBuilder().body(text.toResponseBody(response.body?.contentType())).build()
    }
}
