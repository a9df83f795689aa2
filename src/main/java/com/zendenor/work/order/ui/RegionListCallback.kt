/*
 * On a successful region list, finds the first region marked default and submits the task flag
 * with its id. It then hands the outcome to DefaultRegionSubmitCallback.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.bean.RegionBean
import com.zendenor.net.entity.Resource

/**
 * Picks the default region and then submits the task flag with it.
 */
class RegionListCallback(
    private val aty: CreateOrderAty,
    private val formDataId: Int?,
) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(resource: Resource<List<RegionBean>>) {
        // A failure or a null list submits nothing and leaves the dialog open.
        if (resource.success) {
            resource.data?.let {
                // If no region has isDefault == 1, a null region id is sent.
                val defaultRegionBean = it.find { region -> region.isDefault == 1 }
                aty.orderVm.fetchTaskFlag(aty.cyTicketTypeId, formDataId, defaultRegionBean?.regionId)
                    .onResult(DefaultRegionSubmitCallback(aty))
            }
        }
    }
}
