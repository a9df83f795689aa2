/*
 * Reacts to the outcome of the task-flag submit made with the default region by turning the
 * loading dialog into a success notice or closing it.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource
import com.zendenor.work.order.R

/**
 * Handles the result of the submit made with the default region.
 */
class DefaultRegionSubmitCallback(private val aty: CreateOrderAty) : (Resource<FlagBean>) -> Unit {
    override fun invoke(resource: Resource<FlagBean>) {
        // A result that is neither success nor failure leaves the dialog untouched.
        if (resource.success || resource.failure)
            // A failure with a true flag still counts as a success.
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
