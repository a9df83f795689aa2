package com.zendenor.base.utils

import com.zendenor.net.entity.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A request that starts when its first callback is set and hands each resource (loading, then the
 * outcome) to the result callbacks on the main thread, then calls the completion callbacks.
 */
class ViewModelLaunchObserver<T>(private val scope: CoroutineScope, private val flow: Flow<Resource<T>>) {
    private val results = ArrayList<(Resource<T>) -> Unit>()
    private val completes = ArrayList<() -> Unit>()
    private var started = false

    fun onResult(block: (Resource<T>) -> Unit) = apply { results += block; start() }

    fun onComplete(block: () -> Unit) = apply { completes += block; start() }

    private fun start() {
        if (started) return
        started = true
        scope.launch(Dispatchers.Main) {
            flow.collect { resource -> results.toList().forEach { it(resource) } }
            completes.toList().forEach { it() }
        }
    }
}
