/*
 * Applies the option confirmed in the region dialog: the matching region becomes chooseDepartment,
 * its name goes to the report label, and its id becomes departmentId before a refresh and a
 * TO_REFRESH_TOPVIEW event.
 */
package com.zendenor.scaffold.ui

import android.view.View
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.scaffold.R
import com.zendenor.utils.widget.AlphaTextView
import com.jeremyliao.liveeventbus.LiveEventBus

internal class RegionSelectionApplier(
    private val regions: List<RegionBean>?,
    private val allServiceAty: AllServiceAty,
    private val dialog: SingleOptionDialog
) : Function0<Unit> {
    override fun invoke() {
        if (regions != null) {
            // Matching is by exact name, and no match sets chooseDepartment to null; with null
            // regions the earlier choice is kept and reused below.
            allServiceAty.chooseDepartment = regions.find { dialog.selectedOption() == it.regionName }
        }
        if (allServiceAty.chooseDepartment?.regionName != null) {
            (allServiceAty.findViewById<View>(R.id.textViewReport) as AlphaTextView).setText(allServiceAty.chooseDepartment!!.regionName)
        }
        if (allServiceAty.chooseDepartment?.regionId != null) {
            allServiceAty.departmentId = allServiceAty.chooseDepartment!!.regionId
            allServiceAty.initRefresh()
            LiveEventBus.get<Boolean>("TO_REFRESH_TOPVIEW").post(true)
        }
    }
}
