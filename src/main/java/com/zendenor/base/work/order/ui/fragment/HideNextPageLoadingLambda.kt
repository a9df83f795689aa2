/*
 * Callback object that clears the fragment's loading state, making the same call as
 * HideLoadingLambda.
 */
package com.zendenor.base.work.order.ui.fragment

internal class HideNextPageLoadingLambda(private val fragment: WorkOrderListFragment) : () -> Unit {
    override fun invoke() {
        fragment.setLoading(false)
    }
}
