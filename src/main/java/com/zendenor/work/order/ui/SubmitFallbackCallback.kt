/*
 * Reacts to the outcome of a task-flag submit. A true flag turns the loading dialog into a success
 * notice that cannot be cancelled, and anything else closes it.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource
import com.zendenor.work.order.R

/**
 * Handles the result of the default submit.
 */
class SubmitFallbackCallback(private val aty: CreateOrderAty) : (Resource<FlagBean>) -> Unit {
    override fun invoke(resource: Resource<FlagBean>) {
        if (resource.success || resource.failure)
            // Null data counts as false, so a failure with no body closes the dialog.
            if (resource.data?.flag == true) {
                aty.loadingDialog?.setCancelEnabled(false)
                aty.loadingDialog?.show(
                    "提交成功",
                    R.drawable.svg_base_operation_success,
                    800L
                )
            } else {
                aty.loadingDialog?.dismissAllowingStateLoss()
            }
    }
}
