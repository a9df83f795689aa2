/*
 * Hosts a three-step company verification flow in a ViewPager2 with swiping turned off, so the
 * page changes only through nextPager, prePager and the back handling here. Each page change
 * passes through onPagerListener into currentItemSelect, whose setter recolors the step indicator.
 * The chosen CompanyAuthBean lives in the activity's intent extras, so it is not tied to any one
 * page. setup builds the title bar, whose left button reuses the back logic, and then the pager.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.nextPage
import com.zendenor.utils.ui.prePage
import kotlinx.android.synthetic.main.activity_company_auth_flow.*

@Route(path = "/enterprise/CompanyAuthFlowAty")
class CompanyAuthFlowAty : BaseActivity(), CompanyFlowOperation {

    companion object {
        const val SELECT_COMPANY_NAME_KEY = "select_company_name"

        fun launch() {
            ARouterUtil.navigation("/enterprise/CompanyAuthFlowAty")
        }
    }

    // Backed by the intent extra, not a field. The getter returns null when nothing was stored or
    // when the stored value is not a CompanyAuthBean.
    var companyAuthBean: CompanyAuthBean?
        get() = intent.getSerializableExtra(SELECT_COMPANY_NAME_KEY) as? CompanyAuthBean
        set(value) {
            intent.putExtra(SELECT_COMPANY_NAME_KEY, value)
        }

    // Selecting a step recolors the flow indicator up to that step
    private var currentItemSelect = 0
        set(value) {
            // flow1 is always active. flowLine1 and flow2 turn active from step 1, and flowLine2
            // and flow3 from step 2. For example, value 1 colors flow1, flowLine1 and flow2 with
            // c4 and leaves flowLine2 and flow3 in ccc.
            val colorC4 = getResColor(R.color.c4)
            val colorCCC = getResColor(R.color.color_ccc)
            flow1.setTextColor(colorC4)
            flowLine1.setStepColor(colorC4, colorCCC, value >= 1)
            flow2.setStepColor(colorC4, colorCCC, value >= 1)
            flowLine2.setStepColor(colorC4, colorCCC, value >= 2)
            flow3.setStepColor(colorC4, colorCCC, value >= 2)
            field = value
        }
    // The outer lazy only builds the list. Each fragment is created the first time its own Lazy is
    // read.
    private val mutableListFragment: List<Lazy<BaseFragment>> by lazy {
        mutableListOf(
            lazy(mode = LazyThreadSafetyMode.NONE, CompanyAuthFlowOneF::newInstance),
            lazy(mode = LazyThreadSafetyMode.NONE, CompanyAuthFlowTwoF::newInstance),
            lazy(mode = LazyThreadSafetyMode.NONE, CompanyAuthFlowThreeF::newInstance),
        )
    }

    private fun initViewPager() {
        viewpager2.registerOnPageChangeCallback(onPagerListener)
        // With swiping disabled, the step can change only through nextPager, prePager or back.
        viewpager2.isUserInputEnabled = false
        // Set to the page count, so pages already visited are kept instead of being recreated when
        // moving between steps.
        viewpager2.offscreenPageLimit = mutableListFragment.size
        viewpager2.adapter = object : FragmentStateAdapter(this) {
            override fun containsItem(itemId: Long): Boolean {
                // Reading value here creates every fragment in order to get its stable ID.
                return mutableListFragment.map { it.value.getStableId() }.contains(itemId)
            }

            override fun createFragment(position: Int): BaseFragment {
                return mutableListFragment[position].value
            }

            override fun getItemCount(): Int = mutableListFragment.size

            // IDs come from the fragments rather than from positions, which matches containsItem.
            override fun getItemId(position: Int): Long = mutableListFragment[position].value.getStableId()
        }
    }

    private val onPagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentItemSelect = position
        }
    }

    private fun TextView.setStepColor(activeColor: Int, inactiveColor: Int, isActive: Boolean) {
        this.setTextColor(if (isActive) activeColor else inactiveColor)
    }

    override fun nextPager() {
        nextPage(viewpager2)
    }

    override fun onBackPressed() {
        when {
            // With three pages, only the middle page steps back. On the first or last page, back
            // leaves the activity. With no adapter the count is 0, so the second test compares
            // against -1.
            viewpager2.currentItem == 0 || viewpager2.currentItem == (viewpager2.adapter?.itemCount ?: 0) - 1 -> {
                super.onBackPressed()
            }

            else -> {
                prePage(viewpager2)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback that initViewPager registered.
        viewpager2.unregisterOnPageChangeCallback(onPagerListener)
    }

    override fun prePager() {
        prePage(viewpager2)
    }

    override fun bindLayout(): Int = R.layout.activity_company_auth_flow

    override fun setup() {
        initTitleBar(titleBar) {
            title("公司认证")
            // The title bar's back button follows the same page-aware rule as the system back key.
            onLeftClick { _, _ ->
                onBackPressed()
            }
        }
        initViewPager()
    }
}
