/*
 * Starts coroutines in a lifecycle owner's lifecycleScope, so each one is cancelled when the owner
 * is destroyed.
 */
package com.zendenor.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Coroutines tied to a lifecycle owner. */
object ScopeUtils {
    fun LifecycleOwner.launch(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)
}
