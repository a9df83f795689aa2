/*
 * Opens the department choice on the report screen when the target view allows the click.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import com.zendenor.utils.ui.canClick

class ReportTypeClickListener(private val targetView: View, private val reportAty: AllReportTypeAty) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (targetView.canClick()) {
            reportAty.callChooseDepartment()
        }
    }
}
