package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * @Desc: Function0<ViewModelStore> proxy delegating invoke to the ViewModelStore.
 */
class ViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Read on each call rather than captured when this object is built.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
