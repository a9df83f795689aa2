/*
 * Holds a TabView for one tab, shows the tab's name and switches the selected look as the tab is
 * selected or deselected.
 */
package com.zendenor.base.widget

import android.content.Context
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder

/** The holder of a [TabView] named after its tab. */
class TabViewHolder(context: Context) : BaseTabHolder<BaseTabData, TabView>(context) {
    override fun createView(): TabView = TabView(context)

    override fun bind(data: BaseTabData) {
        tabView.text = data.name
    }

    /**
     * bool is whether this tab is now selected; TabView.updateSelect sets the matching colour and
     * weight.
     */
    override fun select(bool: Boolean, data: BaseTabData) = tabView.updateSelect(bool)
}
