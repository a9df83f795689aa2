/*
 * Collects per-request settings through setters; build then returns a cold flow that emits
 * loading, runs the call on the IO dispatcher and emits one finished Resource. execute maps the
 * Retrofit response: an HTTP failure, an empty body or a BaseData code other than 200 become
 * failures, and an IOException becomes a network error. The flow reads the fields only when
 * collected, so the setters must run before that.
 */
package com.zendenor.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.BaseData
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.utils.app.LoadingDialogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.Call
import java.io.IOException

/**
 * One request to service [S] whose reply is [R] (a [BaseData] of [T]): how it is sent (network or
 * the response cache), whether a loading dialog and an error toast show, and what runs on success.
 * Its mock data answers in place of the server only in a debug build.
 */
class RequestBuilder<S, R, T>(private val service: Class<S>, private val call: suspend (S) -> Call<R>) {

    /**
     * With ONLY_CACHE, ResponseCache answers from the stored reply instead of the network.
     */
    enum class NetWay { ONLY_NET, ONLY_CACHE }

    private var netWay = NetWay.ONLY_NET
    private var showLoading = false
    private var loadingText: String? = null
    private var loadingDelay = 0L
    private var showErrorToast = true
    private var mock: (() -> T)? = null
    private var onSuccess: ((T) -> Unit)? = null

    fun setNetWay(way: NetWay) { netWay = way }
    fun setShowLoading(show: Boolean) { showLoading = show }
    fun setLoadingText(text: String) { loadingText = text }
    fun setLoadingDelay(millis: Long) { loadingDelay = millis }
    fun setShowErrorToast(show: Boolean) { showErrorToast = show }
    fun mockData(data: () -> T) { mock = data }
    fun callback(block: (T) -> Unit) { onSuccess = block }

    fun build(): Flow<Resource<T>> = flow {
        emit(Resource.loading())
        if (showLoading) LoadingDialogs.show(loadingText)
        // Waits loadingDelay before sending, with the dialog already up.
        if (loadingDelay > 0) delay(loadingDelay)
        val resource = withContext(Dispatchers.IO) { execute() }
        if (showLoading) LoadingDialogs.dismiss()
        // Cache reads never toast, so a missing cache answer stays silent; an empty message shows
        // nothing either.
        if (resource.failure && showErrorToast && netWay != NetWay.ONLY_CACHE && !resource.message.isNullOrEmpty()) {
            ToastUtils.showShort(resource.message)
        }
        // onSuccess runs before the finished Resource is emitted, and it is skipped when a success
        // carries null data.
        if (resource.success) resource.data?.let { onSuccess?.invoke(it) }
        emit(resource)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun execute(): Resource<T> {
        // In a debug build a set mock answers without any request being made.
        if (AppUtils.isAppDebug()) mock?.let { return Resource.success(it()) }
        return try {
            val request = call(RetrofitManager.create(service))
            val response = ResponseCache.withWay(netWay) { request.execute() }
            val body = response.body() as BaseData<T>?
            when {
                // Example: when ResponseCache has no stored reply, its 504 ends up here as a
                // failure with code 504 and message no cache.
                !response.isSuccessful -> Resource(
                    ResourceState.Failure, null, response.code(), response.code(), response.message(),
                    isReadFromCacheBeforeNet = netWay == NetWay.ONLY_CACHE
                )
                body == null -> Resource.failure("empty reply", httpCode = response.code())
                else -> Resource(
                    if (body.code == 200) ResourceState.Success else ResourceState.Failure,
                    body.data, response.code(), body.code, body.message,
                    isReadFromCacheBeforeNet = netWay == NetWay.ONLY_CACHE
                )
            }
        } catch (e: IOException) {
            Resource.netError("网络异常，请检查网络")
        } catch (e: RuntimeException) {
            Resource.failure(e.message)
        }
    }
}
