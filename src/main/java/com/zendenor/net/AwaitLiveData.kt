/*
 * Bridges LiveData to coroutines: the LiveData is created and observed on the main thread, as
 * observe requires, and the coroutine resumes at most once.
 */
package com.zendenor.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** Observes the LiveData of [block] with [owner] until its first finished (not loading) resource and returns it. */
suspend fun <T> awaitLiveData(owner: LifecycleOwner, block: () -> LiveData<Resource<T>>): Resource<T> =
    withContext(Dispatchers.Main.immediate) {
        suspendCancellableCoroutine { cont ->
            val live = block()
            live.observe(owner, object : Observer<Resource<T>> {
                override fun onChanged(value: Resource<T>) {
                    if (!value.complete) return
                    // Removed before resuming so that a later value cannot resume a second time;
                    // the isActive check skips a cancelled coroutine.
                    live.removeObserver(this)
                    if (cont.isActive) cont.resume(value)
                }
            })
        }
    }
