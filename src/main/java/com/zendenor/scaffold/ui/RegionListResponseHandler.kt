package com.zendenor.scaffold.ui

import com.blankj.utilcode.util.i0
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
        i0.F("erewf", it.data)
        // Null and empty lists both stop here, before any dialog is touched.
        if (data.isNullOrEmpty()) {
            MessageDialogs.showMessage("", allServiceAty.hostContext())
            return
        }

        // Without a host activity there is no fragment manager to show from.
        val activity = allServiceAty.hostActivity() ?: return
        val tag = SingleOptionDialog::class.java.simpleName
        val fm = activity.supportFragmentManager
        val oldFragment = fm.findFragmentByTag(tag) as? SingleOptionDialog
        if (oldFragment != null) {
            val ft = fm.beginTransaction()
            ft.C(oldFragment)
            ft.u()
        }
        // A new dialog is built only while the activity is alive and no earlier dialog under this
        // tag is still added.
        if (!activity.isFinishing && (oldFragment == null || !oldFragment.isAdded)) {
            dismissAllBottomFragments(activity)
            val singleOptionDialog = SingleOptionDialog().apply {
                // The callback keeps this dialog to read its selected item.
                setOnSelected(RegionSelectionApplier(data, allServiceAty, this))
                // Back presses and outside taps do not close it.
                setCancelable(false)
            }
            // With no current title the dialog is never shown.
            allServiceAty.currentTitle?.let {
                singleOptionDialog.showOptions(fm, tag, "请选择区域", data.map { it.regionName }.toMutableList(), it)
            }
        }
    }
}
