package com.zendenor.utils.ui

import com.google.android.material.tabs.TabLayout

object TabLayoutUtils {
    /** Fixed tabs that share the width, without the touch ripple; the tab views show the selection. */
    fun setup(tabLayout: TabLayout) {
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabRippleColor = null
    }
}
