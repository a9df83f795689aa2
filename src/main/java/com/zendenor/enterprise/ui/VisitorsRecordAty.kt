/*
 * Shows visitor records as two tabs, appointment records and invite records, in a ViewPager2
 * linked to a TabLayout. setup first titles the bar through VisitorsRecordTitleBar, then hands the
 * pager, tab layout and tab data to bindTabLayout.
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

@Route(path = "/enterprise/visitorsRecordAty", extras = 1000)
class VisitorsRecordAty : BaseActivity() {
	/**
	 * Each tab's content is built by its initializer only on first access. The lazies are
	 * unsynchronized, so they rely on single-thread access such as the UI thread.
	 */
	private val tabData = listOf(
		BaseTabData("预约记录", lazy(LazyThreadSafetyMode.NONE, AppointmentRecordTabInitializer())),
		BaseTabData("邀请记录", lazy(LazyThreadSafetyMode.NONE, InviteRecordTabInitializer()))
	)

	override fun bindLayout(): Int {
		return R.layout.activity_visitors_record
	}

	override fun setup() {
		initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar), VisitorsRecordTitleBar)
		bindTabLayout(
			findViewById<ViewPager2>(R.id.viewPager),
			this,
			findViewById<TabLayout>(R.id.tabLayout),
			tabData,
			true
		)
	}
}
