package com.zendenor.base.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zendenor.base.bean.BaseData
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.Call

/** Sends [call] on [service] as [batchConfig] sets it up; emits loading, then the outcome. */
fun <S, T> requestBaseByFlow(
    service: Class<S>,
    call: suspend (S) -> Call<BaseData<T>>,
    batchConfig: (RequestBuilder<S, BaseData<T>, T>.() -> Unit)? = null
): Flow<Resource<T>> = RequestBuilder<S, BaseData<T>, T>(service, call).apply { batchConfig?.invoke(this) }.build()

/** [requestBaseByFlow] as LiveData. */
fun <S, T> requestBaseByLiveData(
    service: Class<S>,
    call: suspend (S) -> Call<BaseData<T>>,
    batchConfig: (RequestBuilder<S, BaseData<T>, T>.() -> Unit)? = null
): LiveData<Resource<T>> = requestBaseByFlow(service, call, batchConfig).asLiveData()
