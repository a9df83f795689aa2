/*
 * On a successful result with data, stores the first region with isDefault == 1 as departmentId
 * and binds its name into viewTop.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.bean.RegionBean
import com.zendenor.net.entity.Resource

internal class DefaultRegionUpdater(
    private val fragment: SbpServiceCenterFragment
) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(it: Resource<List<RegionBean>>) {
        if (it.success) {
            it.data?.let { list ->
                val region =
                    list.find { item ->
                        item.isDefault == 1
                    }
                fragment.departmentId = region?.regionId
                // No refreshData call here, and with no default region a null id and null name are
                // passed on.
                fragment.viewTop.bind(fragment, region?.regionName)
            }
        }
    }
}
