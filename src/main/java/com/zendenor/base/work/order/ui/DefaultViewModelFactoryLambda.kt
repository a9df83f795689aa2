package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * @Desc: Function0<ViewModelProvider.Factory> proxy delegating invoke to the default ViewModelProvider.Factory.
 */
class DefaultViewModelFactoryLambda(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * Read on each call, so the activity's current default factory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
