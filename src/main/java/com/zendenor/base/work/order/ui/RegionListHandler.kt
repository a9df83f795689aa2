/*
 * Turns a region-list result into a single-choice picker and applies the pick to the report
 * screen. With no regions it shows a message dialog instead. Otherwise it replaces any picker
 * under the same tag, dismisses open bottom fragments and opens a non-cancelable picker of region
 * names. Confirming stores the matched region and updates the label. If the region has an id, it
 * also refreshes the screen and posts a top-view refresh event.
 */
package com.zendenor.base.work.order.ui

import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.dismissAllBottomFragments
import com.zendenor.utils.widget.AlphaTextView
import com.jeremyliao.liveeventbus.LiveEventBus

class RegionListHandler(private val reportAty: AllReportTypeAty) : (Resource<List<RegionBean>>) -> Unit {
    override fun invoke(res: Resource<List<RegionBean>>) {
        val dataList = res.data
        LogUtils.e("erewf",res.data)
        if (dataList.isNullOrEmpty()) MessageDialogs.showMessage(reportAty.getHostContext(), "")
        else reportAty.getHostActivity()?.let { activity: BaseActivity ->
            val tag = SingleOptionDialog::class.java.simpleName
            val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
            if (dialog != null) {
                activity.supportFragmentManager.beginTransaction().remove(dialog).commit()  // 移除之前的
            }
            // A new picker opens only if the activity is not finishing and no picker found by the
            // tag still reports being added.
            if (!activity.isFinishing && (dialog == null || !dialog.isAdded)) {
                dismissAllBottomFragments(activity)
                val fm = activity.supportFragmentManager
                val dlg = SingleOptionDialog()
                dlg.setOnConfirmListener {
                    // Matching is by name, so among duplicate names the first entry wins; no match
                    // stores null and leaves the label and id unchanged.
                    val regionBean =  dataList.firstOrNull{ it.regionName == dlg.selectedOption() }
                    reportAty.chooseDepartment =regionBean
                    reportAty.chooseDepartment?.regionName?.let {
                        reportAty.findViewById<AlphaTextView>(R.id.textViewReport).text = it
                    }
                    reportAty.chooseDepartment?.regionId?.let {
                        reportAty.departmentId =it.toInt()
                        reportAty.callInitRefresh()
                        LiveEventBus.get<Boolean>("TO_REFRESH_TOPVIEW").post(true)
                    }
                }
                dlg.setCancelable(false)
                // Without a region name the picker opens with nothing picked.
                val curTitle= reportAty.regionNames.orEmpty()
                dlg.showOptions(fm, tag, "请选择区域",dataList.map { it.regionName }, curTitle)
            }
        }
    }
}
