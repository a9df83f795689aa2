/*
 * Shows a region picker for a loaded region list. A missing or empty list only shows a message
 * dialog. Otherwise it removes any earlier picker, dismisses bottom fragments and opens a
 * SingleOptionDialog of region names that cannot be cancelled. Confirming passes control to
 * RegionSelectionAction, which writes the choice back to the fragment.
 */
package com.zendenor.scaffold.fragment

import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.dismissAllBottomFragments

internal class RegionListHandler(
    private val fragment: SbpServiceCenterFragment
) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(resource: Resource<List<RegionBean>>) {
        val list = resource.data
        LogUtils.dTag("erewf", resource.data)
        // This check looks only at the data and not at resource.success.
        if (list.isNullOrEmpty()) {
            MessageDialogs.showMessage(fragment.mContext, "")
            return
        }
        // No dialog is shown while the fragment has no attached activity.
        fragment.activity?.let { activity ->
            val simpleName = SingleOptionDialog::class.java.simpleName
            activity.supportFragmentManager.run {
                // Drop a previously shown region dialog before showing a new one
                val curDialog = findFragmentByTag(simpleName) as? SingleOptionDialog
                curDialog?.let {
                    beginTransaction().remove(it).commit()
                }

                // A new picker opens only while the activity is not finishing and no earlier
                // picker still reports isAdded.
                if (!activity.isFinishing && (curDialog?.isAdded != true)) {
                    dismissAllBottomFragments(activity)
                    val fm = activity.supportFragmentManager

                    // The listener holds this dialog so that it can read the selected option on
                    // confirm.
                    val dialog = SingleOptionDialog()
                    dialog.setOnConfirmListener(
                        RegionSelectionAction(
                            list,
                            fragment,
                            dialog
                        )
                    )
                    dialog.setCancelable(false)
                    // The fragment's region name, if any, is the one picked when it opens.
                    fragment.regionNames.orEmpty().let {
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
