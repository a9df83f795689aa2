package com.zendenor.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs [block] in this owner's lifecycle scope; a failure is logged, not thrown. */
fun LifecycleOwner.launchSafely(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch {
    try {
        block()
    } catch (e: Exception) {
        LogUtils.eTag("launchSafely", e)
    }
}
