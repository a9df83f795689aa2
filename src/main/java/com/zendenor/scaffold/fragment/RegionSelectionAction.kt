/*
 * Runs when the region picker is confirmed and matches the selected option to a region by name.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.bean.RegionBean
import com.zendenor.base.dialog.SingleOptionDialog

internal class RegionSelectionAction(
    private val list: List<RegionBean>?,
    private val fragment: SbpServiceCenterFragment,
    private val dialog: SingleOptionDialog
) : () -> Unit {
    override fun invoke() {
        list?.let {
            // No match sets chooseDepartment to null, while a null list keeps the previous value.
            fragment.chooseDepartment = it.find { region -> dialog.selectedOption() == region.regionName }
        }
        fragment.chooseDepartment?.regionName?.let {
            fragment.regionNames = it
        }
        fragment.chooseDepartment?.regionId?.let {
            // Set before refreshData; a null regionId skips both.
            fragment.departmentId = it
            fragment.refreshData()
        }

        // This also runs when nothing matched, so viewTop shows the name regionNames already held.
        fragment.regionNames?.let {
            fragment.viewTop.refreshDataValue(it)
        }
    }
}
