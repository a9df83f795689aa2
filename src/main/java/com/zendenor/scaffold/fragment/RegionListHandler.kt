package com.zendenor.scaffold.fragment

import com.blankj.utilcode.util.i0
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.MessageUtils
import com.zendenor.utils.app.prepareForDialog

internal class RegionListHandler(
    private val fragment: SbpServiceCenterFragment
) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(resource: Resource<List<RegionBean>>) {
        val list = resource.data
        i0.F("erewf", resource.data)
        // Null or empty data shows a message and never opens the dialog.
        if (list.isNullOrEmpty()) {
            MessageUtils.showMessage("", fragment.D())
            return
        }
        fragment.activity?.let { activity ->
            val simpleName = SingleOptionDialog::class.java.simpleName
            activity.supportFragmentManager.run {
                // Drop a previously shown region dialog before showing a new one
                val curDialog = findFragmentByTag(simpleName) as? SingleOptionDialog
                curDialog?.let {
                    beginTransaction().remove(it).commit()
                }

                // Skips when the activity is finishing or the found dialog still reports being
                // added.
                if (!activity.isFinishing && (curDialog?.isAdded != true)) {
                    prepareForDialog( activity)
                    val fm = activity.supportFragmentManager

                    val dialog = SingleOptionDialog()
                    // On confirm, the choice is matched back against this same list by region
                    // name.
                    dialog.setOnConfirmListener(
                        RegionSelectionAction(
                            list,
                            fragment,
                            dialog
                        )
                    )
                    dialog.setCancelable(false)
                    // Nothing is shown unless the fragment already has a region name, which
                    // showOptions also receives.
                    fragment.getRegionNames()?.let {
                        dialog.showOptions(
                            fm,
                            simpleName,
                            "请选择区域", list.map { it.regionName }, it)
                    }

                }
            }
        }
    }
}
