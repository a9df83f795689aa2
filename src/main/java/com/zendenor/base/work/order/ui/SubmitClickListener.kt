package com.zendenor.base.work.order.ui

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.widget.AlphaTextView

/**
 * @Desc: View.OnClickListener that dispatches the task to the chosen handlers.
 */
class SubmitClickListener(private val guardView: View, private val aty: ChooseHandlerAty1) :
    View.OnClickListener {
    /**
     * Clicks rejected by canClick on the guard view are dropped; other views must be
     * AlphaTextView or the cast throws.
     */
    override fun onClick(v: View) { if (!guardView.canClick()) return; onClick(v as AlphaTextView) }
    /**
     * Shows the prompt when nothing may be dispatched, otherwise dispatches the task
     * to the selected handlers' user ids.
     */
    private fun onClick(v: AlphaTextView) {
        if (!aty.hasSelection()) {
            MessageDialogs.showMessage(aty, aty.getSelectPrompt())
        } else {
            val handlers = aty.getSelectedHandlers()
            // Handlers with a null userId are skipped.
            val userIds = handlers.mapNotNullTo(ArrayList()) { it.userId }
            LogUtils.e("11111", handlers, aty.getTicketSn())
            aty.clearSelection()
            // The activity is the lifecycle owner, so results stop arriving once it is destroyed.
            aty.getOrderVm().dispatchTask(aty.getTicketSn(), aty.getOrderTaskId(), userIds, 1)
                .observe(aty, ResourceObserver(aty))
        }
    }


}
