package com.zendenor.base.work.order.ui

import android.view.View
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.widget.AlphaTextView

class ReportTypeClickListener(private val targetView: View, private val reportAty: AllReportTypeAty) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // v must be an AlphaTextView or the cast throws before the department chooser opens.
        if (targetView.canClick()) {
            val tv = v as AlphaTextView
            reportAty.callChooseDepartment()
        }
    }
}
