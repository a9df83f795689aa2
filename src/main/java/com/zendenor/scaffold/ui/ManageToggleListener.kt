/*
 * Toggles the manage button between browsing and editing favorites. Entering edit loads the stored
 * favorite ids into curCollectIds as a working set and swaps the back arrow for cancel; leaving
 * saves that set and restores both views.
 */
package com.zendenor.scaffold.ui

import android.view.View
import cn.cla.round.view.widget.ClaRoundTextView
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.utils.ui.setVisible

class ManageToggleListener(
    private val textView: ClaRoundTextView,
    private val allServiceAty: AllServiceAty
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Activated state marks edit mode; flipping it first makes the branch below follow the new
        // mode.
        textView.isActivated = !textView.isActivated
        if (textView.isActivated) {
            allServiceAty.isEdit = true
            allServiceAty.curCollectIds.clear()
            allServiceAty.curCollectIds.addAll(FavoriteStore.getServiceFavoriteIds())
            allServiceAty.ivBack.setVisible(false)
            allServiceAty.tvCancel.setVisible(true)
            textView.setText(R.string.scaffold_save)
        } else {
            allServiceAty.isEdit = false
            // Saving must come before the clear; reversed, an empty list would be stored.
            FavoriteStore.saveServiceFavoriteIds(allServiceAty.curCollectIds)
            allServiceAty.curCollectIds.clear()
            allServiceAty.ivBack.setVisible(true)
            allServiceAty.tvCancel.setVisible(false)
            textView.setText(R.string.scaffold_manage)
        }
        allServiceAty.getMultipleStatusLayout().showContent(true, delayMillis = 0L)
    }
}
