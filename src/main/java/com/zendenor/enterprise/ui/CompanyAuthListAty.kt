/*
 * Shows company verification requests split into three tabs by review status, each tab a
 * CompanyAuthListF built with that status code. The fragments are created lazily and passed with
 * their tab titles to bindTabLayout, which attaches them to viewPager and tabLayout.
 */
package com.zendenor.enterprise.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bindTabLayout
import com.zendenor.enterprise.R
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_company_auth_list.*

@Route(path = "/enterprise/CompanyAuthListAty", extras = 1000)
class CompanyAuthListAty : BaseActivity() {

    companion object {
        /**
         * These codes go to the list fragments and are not tab positions.
         */
        private const val WAIT_AUDIT = 1//等待审核
        private const val ALREADY_AUTH = 2//已经认证
        private const val REFUSE_AUTH = 3//拒绝认证
    }

    private val tabData: List<BaseTabData> = listOf(
        BaseTabData(
            "待审核",
            lazy(mode = LazyThreadSafetyMode.NONE) { CompanyAuthListF.newInstance(WAIT_AUDIT) }
        ),
        BaseTabData(
            "已通过",
            lazy(mode = LazyThreadSafetyMode.NONE) { CompanyAuthListF.newInstance(ALREADY_AUTH) }
        ),
        BaseTabData(
            "已拒绝",
            lazy(mode = LazyThreadSafetyMode.NONE) { CompanyAuthListF.newInstance(REFUSE_AUTH) }
        )
    )

    override fun setup() {
        initTitleBar(titleBar) {
            title("审核认证")
        }
        // Equals the tab count, 3, so tabs already opened stay loaded.
        viewPager.offscreenPageLimit = tabData.size
        bindTabLayout(
            viewPager,
            this,
            tabLayout,
            tabData,
            isAlwaysHorizontal = false
        )
    }

    override fun bindLayout(): Int = R.layout.activity_company_auth_list

    // item is a zero-based tab index, for example 0 for the pending tab, not one of the status
    // codes above.
    fun setCurrentItem(item: Int) {
        viewPager.currentItem = item
    }
}
