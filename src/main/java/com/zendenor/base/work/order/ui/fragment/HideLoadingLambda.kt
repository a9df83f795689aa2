/*
 * Callback object that turns off the fragment's loading state when invoked.
 */
package com.zendenor.base.work.order.ui.fragment

internal class HideLoadingLambda(private val fragment: WorkOrderListFragment) : () -> Unit {
    override fun invoke() {
        fragment.setLoading(false)
    }
}
