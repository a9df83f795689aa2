/*
 * Takes a successful region response, adopts the region flagged default as the current department,
 * shows its name in the report label, then refreshes; a failed response or null data changes
 * nothing.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.bean.RegionBean
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.R
import com.zendenor.utils.widget.AlphaTextView

internal class DefaultRegionHandler(
    private val allServiceAty: AllServiceAty
) : Function1<Resource<List<RegionBean>>, Unit> {
    override fun invoke(it: Resource<List<RegionBean>>) {
        if (it.success) {
            val regions = it.data ?: return
            // The first region with isDefault == 1 wins; with no match, id, name and label all
            // become null and the refresh still runs.
            val defaultRegion = regions.find { region -> region.isDefault == 1 }
            allServiceAty.departmentId = defaultRegion?.regionId
            allServiceAty.regionNames = defaultRegion?.regionName
            allServiceAty.findViewById<AlphaTextView>(R.id.textViewReport).text = defaultRegion?.regionName
            allServiceAty.initRefresh()
        }
    }
}
