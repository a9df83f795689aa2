/*
 * Opens the "launch" route from the report screen when the target view allows the click.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.ui.canClick

class LaunchClickListener(
    private val targetView: View,
    private val reportAty: AllReportTypeAty,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The click check is on targetView, not v.
        if (targetView.canClick()) {
            // The host activity, not the clicked view, is the navigation context.
            RouterJump.navigate(reportAty.getHostActivity(), "launch")
        }
    }
}
