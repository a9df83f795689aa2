/*
 * Builds the tabbed main screen from a ScaffoldProvider looked up by route, falling back to the
 * default implementation. Each tab entry becomes a MainTabData that holds a lazily created
 * fragment and its two icons, and a MainTabHolder draws that tab's view. Tabs and holders are
 * parallel lists, and every callback indexes both by tab position. Swiping is disabled and every
 * page is kept offscreen, so only tab taps change the page, and pages are not recreated on
 * switching.
 */
package com.zendenor.scaffold.ui

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldProvider
import com.zendenor.scaffold.config.ScaffoldProviderDefaultImpl
import com.zendenor.scaffold.fragment.MainTabData
import com.zendenor.scaffold.fragment.MainTabHolder
import com.zendenor.utils.app.ARouterUtil

/**
 * The main screen: the provider's tabs over a pager of their fragments. A second reselect within
 * 500 ms refreshes the current tab; the "exit" extra closes the app.
 */
@Route(path = "/scaffold/MainActivity")
class MainActivity : BaseActivity() {
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    private lateinit var tabs: List<MainTabData>
    private lateinit var holders: List<MainTabHolder>

    override fun bindLayout(): Int = R.layout.scaffold_activity_main

    override fun setup() {
        // The safe cast means that a missing route, or a result of another type, also falls back
        // to the default provider.
        val provider = ARouterUtil.getRouter().build("/scaffold_host/ScaffoldProviderImpl").navigation() as? ScaffoldProvider
            ?: ScaffoldProviderDefaultImpl()
        tabs = provider.getMainTabs(this).map { entity ->
            val select = ContextCompat.getDrawable(this, entity.selectedIcon)?.mutate()
            if (provider.homeTabUseIconColor() && entity.useIconColor) select?.setTint(ContextCompat.getColor(this, R.color.c1))
            MainTabData(
                entity.title,
                lazy { ARouterUtil.getRouter().build(entity.type.path).navigation() as? BaseFragment },
                ContextCompat.getDrawable(this, entity.unselectedIcon), select, isShowText = true
            )
        }
        // There is one holder per tab in the same order. The listeners below depend on this,
        // because they read both lists at tab.position.
        holders = tabs.map { MainTabHolder(this) }
        viewPager.isUserInputEnabled = false
        // ViewPager2 rejects a limit below 1, so an empty tab list still sets 1 instead of
        // throwing.
        viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int): Fragment = tabs[position].getFragment()
        }
        // The two false arguments turn off the adapter-driven tab refresh and the smooth scroll on
        // tab taps.
        TabLayoutMediator(tabLayout, viewPager, false, false) { tab, position ->
            tab.customView = holders[position].getView()
            holders[position].bindData(tabs[position])
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = holders[tab.position].setSelected(true, tabs[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) = holders[tab.position].setSelected(false, tabs[tab.position])
            override fun onTabReselected(tab: TabLayout.Tab) =
                holders[tab.position].onTabReselected(tab, tabs[tab.position], tab.position)
        })
        // The listener is added after the mediator has already selected the first tab, so it never
        // sees that selection. The first holder is therefore marked selected by hand.
        tabLayout.getTabAt(0)?.let { holders[0].setSelected(true, tabs[0]) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This reaches an already running instance through a new intent, and the "exit" extra
        // finishes it.
        if (intent.getBooleanExtra("exit", false)) finish()
    }
}
