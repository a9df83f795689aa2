/*
 * Checks the launcher's tab bar. The launched activity must be the main screen with four tabs
 * labelled by their custom views. Selecting a tab colours only its label with c1. A second test
 * drives the tab holder directly with a counting fragment: a reselect refreshes only when it is
 * the second of a pair within 500 ms.
 */
package com.zendenor.scaffold

import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.chuanyin.AppRun
import com.zendenor.scaffold.fragment.MainTabData
import com.zendenor.scaffold.fragment.MainTabHolder
import com.zendenor.scaffold.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun launcherShowsTheProvidersFourTabsAndSwitchesThem() {
        AppRun.startServer()
        val activity = AppRun.launch()
        assertTrue(activity is MainActivity)
        val tabs = AppRun.mainTabs(activity)
        assertEquals(4, tabs.tabCount)
        // Each tab's custom view must hold exactly one text; single() throws otherwise.
        assertEquals(listOf("首页", "商城", "空间", "我的"), (0 until 4).map { AppRun.texts(tabs.getTabAt(it)!!.customView!!).single() })

        tabs.getTabAt(2)!!.select()
        // Runs pending main-looper work so the selection listener has recoloured the labels before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)
        val selected = RuntimeEnvironment.getApplication().getColor(R.color.c1)
        val names = (0 until 4).map { tabs.getTabAt(it)!!.customView!!.findViewByText() }
        assertEquals(listOf(false, false, true, false), names.map { it.currentTextColor == selected })
        AppRun.server.shutdown()
    }

    /**
     * Returns the one direct TextView child of a tab view. Throws if the view is not a ViewGroup
     * or has zero or several such children.
     */
    private fun android.view.View.findViewByText(): TextView =
        (this as android.view.ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TextView>().single() }

    /**
     * Counts refresh() calls so the test sees which reselects reach the fragment.
     */
    class CountingFragment : BaseFragment() {
        var refreshes = 0
        override fun refresh() { refreshes++ }
    }

    @Test
    fun onlyASecondReselectWithin500msRefreshes() {
        val fragment = CountingFragment()
        val data = MainTabData("首页", lazy { fragment }, null, null)
        val holder = MainTabHolder(RuntimeEnvironment.getApplication())
        val tab = TabLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).newTab()
        // The expected sequence runs as follows. The first reselect gives 0, and a second within
        // 500 ms gives 1. A third right after stays at 1, so the pair is used up. After 600 ms a
        // lone reselect starts a new pair and does not refresh.
        holder.onTabReselected(tab, data, 0)
        assertEquals(0, fragment.refreshes)
        holder.onTabReselected(tab, data, 0)
        assertEquals(1, fragment.refreshes)
        holder.onTabReselected(tab, data, 0)
        assertEquals(1, fragment.refreshes)
        // Sleeps in real time past the 500 ms window.
        Thread.sleep(600)
        holder.onTabReselected(tab, data, 0)
        assertEquals(1, fragment.refreshes)
    }
}
