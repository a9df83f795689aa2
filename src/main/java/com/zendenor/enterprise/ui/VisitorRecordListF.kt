/*
 * Two record tabs share VisitorRecordListF, told apart by the invites flag in its arguments. The
 * invites tab lists invites the user sent. There a row tap and extra row binding are handed to the
 * host's enterprise provider through IEnterpriseProviderHelper. The other tab lists visits the
 * user is invited to, and its rows are read-only. Both load the first page through the
 * activity-scoped EnterpriseViewModel.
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
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** The 预约记录 tab: visits the user is invited to. */
class AppointmentRecordTabInitializer : () -> BaseFragment {
    /**
     * false selects the appointment list, without row clicks or provider binding.
     */
    override fun invoke(): BaseFragment = VisitorRecordListF.newInstance(false)
}

/** The 邀请记录 tab: invites the user sent. */
class InviteRecordTabInitializer : () -> BaseFragment {
    /**
     * true selects the sent invites, with row clicks and provider binding.
     */
    override fun invoke(): BaseFragment = VisitorRecordListF.newInstance(true)
}

/**
 * Visitor records: the invites the user sent (a tap invites the same visitor again) or the visits
 * the user is invited to. Invite rows are finished by the enterprise provider.
 */
class VisitorRecordListF : LateInitFragment() {
    companion object {
        private const val INVITES = "invites"

        fun newInstance(invites: Boolean): BaseFragment = VisitorRecordListF().apply { arguments = bundleOf(INVITES to invites) }
    }

    private val viewModel by activityViewModels<EnterpriseViewModel>()
    /**
     * requireArguments throws unless the fragment came from newInstance.
     */
    private val invites get() = requireArguments().getBoolean(INVITES)
    private val adapter by lazy {
        object : SingleAdapterAbs<VisitBean>(requireContext(), R.layout.enterprise_item_visit_record) {
            override fun MyBaseViewHolder<VisitBean>.initHolder() {
                // The click listener is set only on the invites tab. The row's bean at tap time
                // goes to the provider's launchVisitorInviteAty, with needLogin left at false.
                if (invites) itemView.setOnClickListener {
                    getBean()?.let { IEnterpriseProviderHelper.launchVisitorInviteAty(itemView.context, it) }
                }
            }

            override fun MyBaseViewHolder<VisitBean>.bindHolder(item: VisitBean, position: Int, payload: String?) {
                // Name and phone are joined with a space, and missing parts become empty. For
                // example, a name with no phone shows the name and a trailing space.
                setText(R.id.tvVisitorName, "${item.visitorName.orEmpty()} ${item.visitorPhone.orEmpty()}")
                setText(R.id.tvAddress, item.companyAddress)
                setText(R.id.tvReason, item.visitReasonName)
                setText(R.id.tvInviter, item.inviterName)
                setText(R.id.tvTime, TimeUtils.millis2String(item.createTime))
                // The provider binds after the common fields, so it can override what was set
                // above.
                if (invites) IEnterpriseProviderHelper.bindVisitorInviteRecordAdapterItemView(this, item, position, payload)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_list

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvList).linear(adapter)
    }

    override suspend fun loadData() {
        statusLayout.showLoading()
        // The flag picks between the invites and the appointments, first page of 50 only.
        val resource = viewModel.loadVisitPage(invites, 1, 50)
        statusLayout.showList(resource, resource.data?.list) { adapter.refreshData(it, true) }
    }
}
