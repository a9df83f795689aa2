package com.zendenor.base.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Gives [pager] one page per entry of [data] (the entry's fragment) and [tabLayout] one tab per
 * page named after it. [isAlwaysHorizontal] puts a tab's icon and text in one row.
 */
fun bindTabLayout(
    pager: ViewPager2,
    activity: FragmentActivity,
    tabLayout: TabLayout,
    data: List<BaseTabData>,
    isAlwaysHorizontal: Boolean
) {
    pager.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = data.size
        override fun createFragment(position: Int): Fragment = data[position].getFragment()
    }
    tabLayout.isInlineLabel = isAlwaysHorizontal
    TabLayoutMediator(tabLayout, pager) { tab, position -> tab.text = data[position].name }.attach()
}
