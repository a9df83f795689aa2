package com.zendenor.base.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    /** Runs [flow] in this ViewModel's scope once a result or completion callback is set. */
    fun <T> launchObserver(flow: Flow<Resource<T>>): ViewModelLaunchObserver<T> =
        ViewModelLaunchObserver(viewModelScope, flow)

    /** The first finished (not loading) resource of [flow]. */
    suspend fun <T> awaitResource(flow: Flow<Resource<T>>): Resource<T> = flow.first { it.complete }
}
