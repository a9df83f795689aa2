package com.zendenor.work.order.ui

import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.form.FormPresenter
import com.zendenor.base.utils.ScopeUtils

/**
 * Executes submit flow. Mode depends on IBaseHelper (single/group/default).
 */
internal suspend fun FormPresenter.submitOrderCoroutine(aty: CreateOrderAty) {
    // A null form data id (the form was not saved) skips every submit and only closes the dialog.
    loadTypeId()?.let { formDataId ->
        when {
            // Single submit is checked before group submit, so it wins when both are set.
            IBaseHelper.isSingleSubmit() -> {
                LogUtils.d("kasfjnassf", aty.cyTicketTypeId)
                aty.orderVm.submitOrder(aty.cyTicketTypeId, formDataId).onResult(
                    SubmitFlagCallback(aty)
                )
            }
            // A separate coroutine is launched, so this function returns before the regions are
            // loaded.
            IBaseHelper.isGroupSubmit() -> {
                // Loads the regions first, then submits with the default one.
                with(ScopeUtils) { aty.launch { aty.loadRegions(formDataId) } }
            }
            else -> {
                aty.orderVm.fetchTaskFlag(aty.cyTicketTypeId, formDataId).onResult(
                    SubmitFallbackCallback(aty)
                )
            }
        }
        // Returns early so the dialog stays open; the callbacks close it.
        return
    }
    aty.dismissDialog()
}
