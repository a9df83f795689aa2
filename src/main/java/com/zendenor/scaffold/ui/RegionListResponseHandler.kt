/*
 * Offers a fetched region list in a single-choice dialog, while a null or empty list only shows a
 * message. Otherwise any earlier dialog under the same tag is removed and a fresh non-cancelable
 * one is shown, with RegionSelectionApplier applying the pick.
 */
package com.zendenor.scaffold.ui

import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.dismissAllBottomFragments

/**
 * 区域加载：区域列表响应处理器。
 */
internal class RegionListResponseHandler(
    private val allServiceAty: AllServiceAty
) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(it: Resource<List<RegionBean>>) {
        val data = it.data
        LogUtils.dTag("erewf", it.data)
        if (data.isNullOrEmpty()) {
            MessageDialogs.showMessage(allServiceAty.getHostContext(), "")
            return
        }

        val activity = allServiceAty
        val tag = SingleOptionDialog::class.java.simpleName
        val fm = activity.supportFragmentManager
        val oldFragment = fm.findFragmentByTag(tag) as? SingleOptionDialog
        if (oldFragment != null) {
            val ft = fm.beginTransaction()
            ft.remove(oldFragment)
            ft.commit()
        }
        // A new dialog opens only while the activity is not finishing and no earlier dialog is
        // still reported as added.
        if (!activity.isFinishing && (oldFragment == null || !oldFragment.isAdded)) {
            dismissAllBottomFragments(activity)
            val singleOptionDialog = SingleOptionDialog().apply {
                setOnConfirmListener(RegionSelectionApplier(data, allServiceAty, this))
                setCancelable(false)
            }
            // With no current title the dialog opens with nothing picked.
            allServiceAty.regionNames.orEmpty().let {
                // Options are the region names in list order; the current region name is passed as
                // the preselected option.
                singleOptionDialog.showOptions(fm, tag, "请选择区域", data.map { it.regionName }.toMutableList(), it)
            }
        }
    }
}
