package com.zendenor.work.order.ui

import android.view.View
import com.zendenor.utils.ui.canClick

/**
 * Submits the order on a click that passes the safe-click check.
 */
class SafeClickListener(
    private val view: View,
    private val aty: CreateOrderAty,
) : View.OnClickListener {
    /**
     * The safe-click check runs on the view given to the constructor, not on the clicked view v.
     */
    override fun onClick(v: View?) {
        if (view.canClick()) {
            aty.submit()
        }
    }
}
