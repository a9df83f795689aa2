/*
 * On a successful result with data, picks the default region, copies its id and name onto the
 * report screen, shows the name and refreshes; other results are ignored.
 */
package com.zendenor.base.work.order.ui

import com.zendenor.base.bean.RegionBean
import com.zendenor.base.work.order.R
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.net.entity.Resource

class DefaultRegionHandler(private val reportAty: AllReportTypeAty) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(res: Resource<List<RegionBean>>) {
        if (res.success) {
            val dataList = res.data
            if (dataList != null) {
                // 选中默认区域
                val regionBean = dataList.firstOrNull { it.isDefault == 1 }
                // If no entry is flagged 1, the id, name and label all become null, and the
                // refresh still runs.
                reportAty.departmentId = regionBean?.regionId?.toInt()
                reportAty.regionNames = regionBean?.regionName
                reportAty.findViewById<AlphaTextView>(R.id.textViewReport).text = regionBean?.regionName
                reportAty.callInitRefresh()

            }
        }
    }

}
