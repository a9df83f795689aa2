package com.zendenor.work.order.ui

import android.view.View
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.widget.AlphaTextView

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
            // This cast throws if v is null or not an AlphaTextView, so submit is then never
            // reached.
            v as AlphaTextView
            aty.submit()
        }
    }
}
