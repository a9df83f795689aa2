package com.zendenor.work.order.ui

import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource
import com.zendenor.work.order.R

/**
 * Handles the result of the single submit: shows success when the flag is set, else closes the dialog.
 */
class SubmitFlagCallback(private val aty: CreateOrderAty) : (Resource<FlagBean>) -> Unit {
    override fun invoke(resource: Resource<FlagBean>) {
        // Results that are neither success nor failure are ignored, so the dialog stays up until a
        // final result.
        if (resource.success || resource.failure)
            // A null data or a null or false flag dismisses the dialog, even on success.
            if (resource.data?.flag == true) {
                // The dialog cannot be cancelled while it shows the success message.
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
