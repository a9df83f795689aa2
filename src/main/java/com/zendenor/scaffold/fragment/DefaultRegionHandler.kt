/*
 * Applies the default region from a region-list result to SbpServiceCenterFragment and reloads its
 * data, but only when the result succeeded and has data.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.bean.RegionBean
import com.zendenor.net.entity.Resource

internal class DefaultRegionHandler(
    private val fragment: SbpServiceCenterFragment
) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(it: Resource<List<RegionBean>>) {
        if (it.success) {
            it.data?.let { list ->
                val region = list.find { item ->
                    item.isDefault == 1
                }
                // If no region has isDefault == 1, both fields become null and refreshData still
                // runs.
                fragment.departmentId = region?.regionId
                fragment.regionNames = region?.regionName
                fragment.refreshData()
            }
        }
    }
}
