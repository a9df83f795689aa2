package com.zendenor.base.work.order.ui

import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.ui.canClick

class LaunchClickListener(
    private val targetView: View,
    private val reportAty: AllReportTypeAty,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The click check is on targetView, not v. v must be a TextView or the cast throws.
        if (targetView.canClick()) {
            val tv = v as TextView
            RouterJump.navigate(reportAty.getHostActivity(), "launch")
        }
    }
}
