package com.zendenor.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.WeakHashMap

object CoroutineUtils {
    private val jobs = WeakHashMap<LifecycleOwner, HashMap<String, Job>>()

    /** Runs [block] in [owner]'s scope; a job that [owner] started earlier under [tag] is cancelled. */
    fun launch(owner: LifecycleOwner, tag: String, block: suspend CoroutineScope.() -> Unit): Job {
        val tagged = jobs.getOrPut(owner) { HashMap() }
        tagged[tag]?.cancel()
        return owner.lifecycleScope.launch(block = block).also { tagged[tag] = it }
    }
}
