/*
 * Shows one page of the user's company authentication records with the review status passed to
 * newInstance. Rows are read-only. The list is loaded through the activity-scoped
 * EnterpriseViewModel and shown with showList, which picks the failure, empty or content view.
 */
package com.zendenor.enterprise.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** The user's company authentications in one review state (1 waiting, 2 passed, 3 refused). */
class CompanyAuthListF : LateInitFragment() {
    companion object {
        private const val STATUS = "status"

        /**
         * The status is sent to the server as the filter, so 1, 2 and 3 give the waiting, passed
         * and refused tabs.
         */
        fun newInstance(status: Int): BaseFragment = CompanyAuthListF().apply { arguments = bundleOf(STATUS to status) }
    }

    private val viewModel by activityViewModels<EnterpriseViewModel>()
    /**
     * requireArguments throws when the fragment was not made through newInstance.
     */
    private val status get() = requireArguments().getInt(STATUS)
    private val adapter by lazy {
        object : SingleAdapterAbs<CompanyAuthBean>(requireContext(), R.layout.enterprise_item_auth_record) {
            /**
             * Rows have no click handling.
             */
            override fun MyBaseViewHolder<CompanyAuthBean>.initHolder() {}

            override fun MyBaseViewHolder<CompanyAuthBean>.bindHolder(item: CompanyAuthBean, position: Int, payload: String?) {
                setText(R.id.tvCompanyName, item.companyName)
                setText(R.id.tvStatus, authStatusText(item.authStatus))
                setText(R.id.tvRealName, item.realName)
                // createTime is taken as epoch milliseconds and formatted with utilcode's default
                // pattern. A missing time (0) shows the epoch.
                setText(R.id.tvTime, TimeUtils.millis2String(item.createTime))
                setText(R.id.tvRefuseReason, item.refuseReason)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_list

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvList).linear(adapter)
    }

    override suspend fun loadData() {
        statusLayout.showLoading()
        // Only the first 50 records are fetched.
        val resource = viewModel.loadCompanyAuthPage(status, 1, 50)
        statusLayout.showList(resource, resource.data?.list) { adapter.refreshData(it, true) }
    }
}
