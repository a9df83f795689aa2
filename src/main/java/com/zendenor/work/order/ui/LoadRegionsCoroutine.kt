package com.zendenor.work.order.ui

/**
 * Loads the regions before submitting the task flag.
 */
internal suspend fun CreateOrderAty.loadRegions(formDataId: Int?) {
    // The regions are loaded first; the submit runs in RegionListCallback.
    regionVm.getRegionList().onResult(RegionListCallback(this, formDataId))
}
