/*
 * Lists the user's dormitory applications of the action type passed in through newInstance, using
 * ApplicationRecordListViewModel for loading, adding and cancelling. A check-out application is
 * added through a dialog. After it is submitted, or after a waiting row is cancelled, loadData
 * runs again to refresh the list. Rows get their cancel link in initHolder and their text in
 * bindHolder.
 */
package com.zendenor.enterprise.ui

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showFailure
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.DormApplyBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.setVisible
import kotlinx.coroutines.launch

/**
 * The dormitory applications of one kind. On the check-out tab the user can apply, and a waiting
 * application of any kind can be cancelled.
 */
class ApplicationRecordListFrg : LateInitFragment() {
    companion object {
        private const val ACTION_TYPE = "action_type"
        /**
         * This checks only the shape of four, two and two digits, not whether the month or day
         * exists.
         */
        private val dateRule = Regex("\\d{4}-\\d{2}-\\d{2}")

        /**
         * Use this factory only. The actionType getter reads the bundle with requireArguments,
         * which throws when no arguments were set.
         */
        fun newInstance(actionType: Int): BaseFragment =
            ApplicationRecordListFrg().apply { arguments = bundleOf(ACTION_TYPE to actionType) }
    }

    private val viewModel by viewModels<ApplicationRecordListViewModel>()
    private val actionType get() = requireArguments().getInt(ACTION_TYPE)
    private val adapter by lazy {
        object : SingleAdapterAbs<DormApplyBean>(requireContext(), R.layout.enterprise_item_dorm_apply) {
            override fun MyBaseViewHolder<DormApplyBean>.initHolder() {
                // getBean is read at tap time, so a recycled holder cancels the row it shows now,
                // not the one it was created for.
                itemView.findViewById<TextView>(R.id.tvCancel).setOnClickListener { getBean()?.let { confirmCancel(it) } }
            }

            override fun MyBaseViewHolder<DormApplyBean>.bindHolder(item: DormApplyBean, position: Int, payload: String?) {
                setText(R.id.tvReason, item.reason)
                setText(R.id.tvLeaveTime, item.expectLeaveTimeStr)
                // The status is used as an index: 1 gives 待审核 and 4 gives 已撤销. Status 0, or any
                // value outside 0 to 4, shows an empty text.
                setText(R.id.tvStatus, listOf("", "待审核", "已通过", "已拒绝", "已撤销").getOrElse(item.status) { "" })
                setText(R.id.tvTime, TimeUtils.millis2String(item.createTime))
                // Only waiting applications (status 1) can be cancelled.
                itemView.findViewById<TextView>(R.id.tvCancel).setVisible(item.status == 1)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_dorm_apply

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvList).linear(adapter)
        findViewById<TextView>(R.id.btnApply).apply {
            // The apply button appears only on the check-out tab (action type 2).
            setVisible(actionType == ApplicationRecordListViewModel.ACTION_TYPE_CHECKOUT)
            setOnClickListener { showApplyDialog() }
        }
    }

    override suspend fun loadData() {
        // Only the first 50 applications are requested, and there is no further paging.
        val resource = viewModel.loadPage(actionType, 1, 50)
        // On failure the failure view is shown and the list is left unchanged.
        if (resource.failure) return statusLayout.showFailure(resource)
        adapter.refreshData(resource.data?.list, true)
        // The apply button stays on screen, so an empty list shows a line instead of the empty view.
        statusLayout.findViewById<TextView>(R.id.tvEmpty).setVisible(adapter.itemCount == 0)
        statusLayout.showContent()
    }

    private fun showApplyDialog() {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.enterprise_dialog_leave_apply, null)
        // The positive button gets a null listener here, and its real listener is set after
        // show(). That replaces AlertDialog's auto-dismiss, so the dialog stays open when
        // validation fails.
        val dialog = AlertDialog.Builder(requireContext()).setTitle("退宿申请").setView(view)
            .setPositiveButton("提交", null).setNegativeButton("取消", null).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val time = view.findViewById<EditText>(R.id.etLeaveTime).text.toString().trim()
            val reason = view.findViewById<EditText>(R.id.etReason).text.toString().trim()
            val remark = view.findViewById<EditText>(R.id.etRemark).text.toString().trim()
            // The first failed check wins: the date is checked first, then the reason. The remark
            // may be empty.
            when {
                !dateRule.matches(time) -> "请按 yyyy-MM-dd 填写预计退宿日期".showToast()
                reason.isEmpty() -> "请填写退宿原因".showToast()
                else -> viewLifecycleOwner.lifecycleScope.launch {
                    // The dialog closes and the list reloads only when the server accepts the
                    // application. On failure the dialog and its input stay.
                    if (viewModel.addLeave(time, reason, remark).success) {
                        dialog.dismiss()
                        loadData()
                    }
                }
            }
        }
    }

    private fun confirmCancel(bean: DormApplyBean) {
        AlertDialog.Builder(requireContext()).setMessage("确定撤销该申请？").setNegativeButton("取消", null)
            .setPositiveButton("撤销") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The cancel reason is always the fixed 申请人撤销 text. The list reloads only on
                    // success.
                    if (viewModel.cancelLeave(bean.id, "申请人撤销").success) loadData()
                }
            }.show()
    }
}
