/*
 * Shows a record-list screen, reachable through its ARouter path, with a titled bar and a
 * ViewPager2 linked to a TabLayout. Each of the three tabs hosts an ApplicationRecordListFrg given
 * a different action-type constant. The tab order and the fragment each tab gets follow the order
 * of tabData.
 */
package com.zendenor.enterprise.ui

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bindTabLayout
import com.zendenor.enterprise.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

@Route(path = "/application/record_DORMITORY")
class ApplicationRecordAty : BaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_application_record_aty

    /**
     * Each fragment is built only when its lazy is first read. NONE mode skips locking, so these
     * values must be read from one thread only.
     */
    private val tabData = listOf(
        BaseTabData("入住申请", lazy(LazyThreadSafetyMode.NONE) {
            ApplicationRecordListFrg.newInstance(ApplicationRecordListViewModel.ACTION_TYPE_ENTER)
        }),
        BaseTabData("退宿申请", lazy(LazyThreadSafetyMode.NONE) {
            ApplicationRecordListFrg.newInstance(ApplicationRecordListViewModel.ACTION_TYPE_CHECKOUT)

        }),
        BaseTabData("换宿申请", lazy(LazyThreadSafetyMode.NONE) {
            ApplicationRecordListFrg.newInstance(ApplicationRecordListViewModel.ACTION_TYPE_REPLACEMENT)
        })
    )

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("申请记录")
        }

        bindTabLayout(
            findViewById<ViewPager2>(R.id.viewPager),
            this,
            findViewById<TabLayout>(R.id.tabLayout),
            tabData,
            true
        )
    }

    /**
     * Looks up the ViewPager2 again on every read instead of caching it, so it resolves only after
     * the layout is in place.
     */
    val tab
        get() = findViewById<ViewPager2>(R.id.viewPager)
}
