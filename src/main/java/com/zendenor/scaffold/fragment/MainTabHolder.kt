/*
 * Connects MainTabData to MainTabView through BaseTabHolder hooks: createView builds the view,
 * bind and select pass data and selection state to it, and reselection is turned into a double-tap
 * check before BaseTabHolder's reselect handling runs.
 */
package com.zendenor.scaffold.fragment

import android.content.Context
import com.zendenor.base.utils.BaseTabHolder
import com.google.android.material.tabs.TabLayout

/**
 * 主页面Tab控制管理
 *
 */
class MainTabHolder(context: Context) : BaseTabHolder<MainTabData, MainTabView>(context) {

    override fun createView(): MainTabView {
        return MainTabView(context)
    }

    override fun bind(data: MainTabData) {
        tabView.bindData(data)
    }


    override fun select(bool: Boolean, data: MainTabData) {
        tabView.updateSelect(bool, data)
    }

    /**
     * Zero means no first reselect is pending.
     */
    private var lastReselectTime = 0L

    // 500ms 内的第二次重选才交给父类处理
    override fun onTabReselected(tab: TabLayout.Tab, data: MainTabData, position: Int) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastReselectTime < 500) {
            // Clearing it makes a third quick tap start a new pair. For example, with taps at
            // 1000, 1300 and 1500 ms, only the second reaches super.
            lastReselectTime = 0L
            super.onTabReselected(tab, data, position)
        } else {
            lastReselectTime = currentTime
        }
    }
}
