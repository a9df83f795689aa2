/*
 * Shows a tab strip over a ViewPager2 whose three pages are child fragments described by
 * BaseTabData entries. initContentView wires the tabs, the pager adapter and a TabLayoutMediator
 * that builds each custom tab view. A tab selection listener keeps those views' selected look in
 * step, and a page callback recolors the root container per page. refresh is forwarded to the
 * child fragment on the current page, and the page callback is removed again in onDestroyView.
 */
package com.zendenor.scaffold.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.TabView
import com.zendenor.base.widget.TabViewHolder
import com.zendenor.scaffold.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.logD
import com.zendenor.utils.storage.SpHelper
import com.zendenor.utils.ui.TabLayoutUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/scaffold/ShopNewFragment")
class ShopCyNew : LateInitFragment() {

    /**
     * Both views are looked up inside statusLayout on first access, so they must not be read
     * before the content view exists; NONE mode skips locking and relies on main-thread use.
     */
    private val tabLayout by lazy(mode = LazyThreadSafetyMode.NONE) { statusLayout.findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazy(mode = LazyThreadSafetyMode.NONE) { statusLayout.findViewById<ViewPager2>(R.id.viewPager) }

    /**
     * Builds a web fragment through the router, passing the URL stored under "mall_url_key" (empty
     * string when unset); the result is null when there is no host context or no router.
     */
    private val activityFragment: Lazy<BaseFragment?> = lazy(mode = LazyThreadSafetyMode.NONE) {
        val context = getHostContext()
        val navigation =
            ARouterUtil.getNavigationCallback()
        if (context == null) {
            null
        } else {
            ARouterUtil.getRouter()?.build("/web/JsBridgeWebFragment")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                val url = SpHelper.getString("mall_url_key", "")
                logD("mall url=$url", getLogTag())
                withString("key_web_url", url)
                withBoolean("key_show_title_bar", false)
            }?.navigation(
                context,
                navigation
            ) as BaseFragment?
        }
    }

    private val followFragment: Lazy<BaseFragment?> = lazy(mode = LazyThreadSafetyMode.NONE) {
        IBaseHelper.getFollowFragment()
    }

    /**
     * The safe cast gives null when the route does not produce a BaseFragment.
     */
    private val policyInformationListFragment: Lazy<BaseFragment?> = lazy(mode = LazyThreadSafetyMode.NONE) {
        ARouterUtil.navigation("/activity/InformationZczxListFragment") as? BaseFragment
    }
    private val inspirationParkListFragment: Lazy<BaseFragment?> = lazy(mode = LazyThreadSafetyMode.NONE) {
        ARouterUtil.navigation("/activity/InformationLggyListFragment") as? BaseFragment
    }

    /**
     * List order fixes the page positions, so position 0, which the page callback paints white, is
     * the follow fragment; each entry receives the Lazy itself rather than a created fragment.
     */
    private val tabData: MutableList<BaseTabData> = listOf(
        BaseTabData(
            "运营活动",
            followFragment
        ),
        BaseTabData(
            "灵感公园",
            inspirationParkListFragment
        ),
        BaseTabData(
            "政策资讯",
            policyInformationListFragment
        )
    ).toMutableList()

    override fun getLayoutId(): Int = R.layout.scaffold_fragment_shop_new

    override fun MultipleStatusLayout.initContentView() {
        initTabLayout()
    }

    override suspend fun loadData() {

    }

    /**
     * All three arguments are ignored; only the status layout is reloaded.
     */
    override fun reLoadData(
        forceLoad: Boolean,
        forceShowLoading: Boolean,
        delayToLoadData: Long
    ) {
        statusLayout.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the callback registered in initTabLayout so it cannot run after the view is gone,
        // since it calls requireView.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }


    /**
     * getOrNull guards a position outside tabData, and the safe call skips a null fragment.
     */
    override fun refresh() {
        if (statusLayout.canRefresh()) {
            val position = viewPager.currentItem
            tabData.getOrNull(position)?.getFragment()?.refresh()
        }
    }

    private fun initTabLayout() {
        TabLayoutUtils.setup(tabLayout)

        viewPager.apply {
            // With the limit equal to the tab count (3), every page stays attached once created
            // instead of being rebuilt on tab switches.
            offscreenPageLimit = tabData.size
        }.apply {
            // Swiping is off, so pages change only when a tab is tapped through the mediator.
            isUserInputEnabled = false
            offscreenPageLimit = tabData.size
            adapter = object : FragmentStateAdapter(this@ShopCyNew) {
                override fun getItemCount(): Int = tabData.size

                override fun createFragment(position: Int): Fragment =
                    tabData[position].getFragment()

                // Ids come from each fragment's stable id, and containsItem checks the same ids so
                // the adapter can match saved fragments to current entries.
                override fun getItemId(position: Int): Long =
                    tabData[position].getFragment().getStableId()

                override fun containsItem(itemId: Long): Boolean =
                    tabData.map { it.getFragment().getStableId() }.contains(itemId)
            }
        }
        // The two true flags enable auto-refresh and smooth scrolling; each tab stores its data in
        // tab.tag and its holder in customView.tag, which updateTab reads back.
        TabLayoutMediator(
            tabLayout, viewPager, true, true
        ) { tab, position ->
            val data = tabData[position]
            val holder =
                TabViewHolder(requireContext())
            tab.setTag(data)
                .setCustomView(holder.getView()).customView?.tag = holder
            holder.bindData(data)
            // 默认选中第1个item
            holder.setSelected(position == 0, data)
        }.attach()

        tabLayout.addOnTabSelectedListener(TabSelectedListener())
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(currentPosition: Int) {
            super.onPageSelected(currentPosition)
            // Page 0 gets a white root background; every other page gets c9.
            if (currentPosition == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.clRoot)
                    .setBackgroundColor(getResColor(R.color.white))
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clRoot)
                    .setBackgroundColor(getResColor(R.color.c9))
            }
        }
    }

    /**
     * Holds no reference to the fragment and works only from the tags the mediator stored on each
     * tab.
     */
    private class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            updateTab(tab, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            updateTab(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        // 同步 tab 视图的选中状态
        @Suppress("UNCHECKED_CAST")
        private fun updateTab(tab: TabLayout.Tab, selected: Boolean) {
            // Returns silently when either tag is missing or of another type, such as a tab not
            // built by the mediator.
            val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
            val data = tab.tag as? BaseTabData ?: return
            holder.setSelected(selected, data)
        }
    }

}
