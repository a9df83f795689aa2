/*
 * Returns the activity's ViewModelStore each time it is invoked, reading it then rather than at
 * construction.
 */
package com.zendenor.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModelStore.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
