package com.zendenor.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoroutineHelper {
    companion object {
        /** Runs [block] in the owner's scope; an error it throws is logged instead of crashing. */
        fun LifecycleOwner.launchSafely(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }
}
