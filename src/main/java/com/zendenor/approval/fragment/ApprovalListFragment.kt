/*
 * Lists the user's approvals a page at a time and reloads them when a filter changes. The date
 * labels open a picker whose result goes into the view model's mFilterDate1 or mFilterDate2, and
 * the observers set in onViewCreated show that date and call reLoadData. loadData first fetches
 * the region options, showing the region label only when there are some, and then loads page 1.
 * The scroll listener asks loadPage for the next page, and pageNum, hasMore and loading are the
 * state shared between that listener and loadPage.
 */
package com.zendenor.approval.fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.approval.R
import com.zendenor.approval.entity.ApprovalToDoItemEntity
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The user's approvals (to-do by default, argument [KEY_SUP_STATUS]), narrowed by a start and an
 * end date and, when the region feature is on, a region; a page more loads at the list's end.
 */
@Route(path = "/approval/ApprovalListFragment")
class ApprovalListFragment : LateInitFragment() {

    /** A date chosen in a date filter, as the server takes it (yyyy-MM-dd). */
    class FilterDateBean(val date: String)

    private val vm by viewModels<ApprovalVm>()
    private lateinit var adapter: TodoAdapter
    private var regionOptions: List<TodoFilterOptionEntity> = emptyList()
    /**
     * Null until a region is picked; Retrofit leaves a null query parameter out, so the list is
     * then not narrowed by region.
     */
    private var regionId: String? = null
    /**
     * The last page that loaded successfully, or 0 before the first one.
     */
    private var pageNum = 0
    private var hasMore = false
    private var loading = false

    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var tvRegion: TextView

    override fun getLayoutId(): Int = R.layout.approval_fragment_list

    override fun MultipleStatusLayout.initContentView() {
        tvStartTime = findViewById(R.id.tvStartTime)
        tvEndTime = findViewById(R.id.tvEndTime)
        tvRegion = findViewById(R.id.tvRegion)
        tvStartTime.setOnClickListener { pickDate { vm.changeStartTime1(it) } }
        tvEndTime.setOnClickListener { pickDate { vm.changeStartTime2(it) } }
        tvRegion.setOnClickListener { chooseRegion() }
        val list = findViewById<RecyclerView>(R.id.rvApproval)
        list.layoutManager = LinearLayoutManager(context)
        adapter = TodoAdapter(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the end of the list is shown. onScrolled
                // fires many times there, and loading keeps those calls from starting the same
                // page twice.
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    viewLifecycleOwner.lifecycleScope.launch { loadPage(pageNum + 1) }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new date updates its label and reloads the list.
        vm.mFilterDate1.observe(viewLifecycleOwner) { tvStartTime.text = it.date; reLoadData() }
        vm.mFilterDate2.observe(viewLifecycleOwner) { tvEndTime.text = it.date; reLoadData() }
    }

    override suspend fun loadData() {
        // Only the first group's options are used; an empty or missing reply hides the region
        // label.
        regionOptions = vm.loadPatrolType().firstOrNull()?.options.orEmpty()
        tvRegion.visibility = if (regionOptions.isEmpty()) View.GONE else View.VISIBLE
        loadPage(1)
    }

    private suspend fun loadPage(page: Int) {
        loading = true
        // Without a supStatus argument, the to-do list (1) is requested; a date that was not
        // chosen is sent as an empty string rather than left out.
        val resource = vm.loadToDoList(
            page, PAGE_SIZE, arguments?.getInt(KEY_SUP_STATUS, SUP_STATUS_TODO) ?: SUP_STATUS_TODO,
            endTime = vm.mFilterDate2.value?.date ?: "",
            startTime = vm.mFilterDate1.value?.date ?: "",
            regionId = regionId
        )
        // Cleared before the result is checked, so a failed page also lets scrolling try again.
        loading = false
        if (resource.success) {
            val items = resource.data?.list.orEmpty()
            adapter.refreshData(items, page == 1)
            pageNum = page
            // With PAGE_SIZE 10 and total 25, page 2 gives 20 < 25, so more pages follow, and page
            // 3 gives 30 < 25, so none do; an empty page or missing data also stops paging.
            hasMore = items.isNotEmpty() && page * PAGE_SIZE < (resource.data?.total ?: 0)
            if (adapter.itemCount == 0) statusLayout.showEmpty() else statusLayout.showContent()
        } else if (page == 1) {
            if (resource.netError) statusLayout.showNetError(resource.message) else statusLayout.showFailure(resource.message)
        }
    }

    private fun pickDate(onPicked: (FilterDateBean) -> Unit) {
        val now = Calendar.getInstance()
        // The picker opens on today's date. Its month is 0-based, so month 0, day 5 becomes
        // -01-05, with the year padded to four digits.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            onPicked(FilterDateBean("%04d-%02d-%02d".format(year, month + 1, day)))
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun chooseRegion() {
        // Each label is the option's text, or else its region name, or else empty.
        val names = regionOptions.map { it.text ?: it.approvalEntity?.regionName.orEmpty() }
        // indexOfFirst gives -1 when no option is selected, which leaves no item checked. After a
        // tap, only the tapped option stays selected, so reopening the dialog shows it checked.
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(names.toTypedArray(), regionOptions.indexOfFirst { it.selected }) { dialog, which ->
                regionOptions.forEachIndexed { i, option -> option.selected = i == which }
                // The region id is sent as text; an option without an approval entity sets it back
                // to null.
                regionId = regionOptions[which].approvalEntity?.regionId?.toString()
                tvRegion.text = names[which]
                dialog.dismiss()
                reLoadData()
            }
            .show()
    }

    /** An approval row: title, then applicant, time, region and status. */
    private class TodoAdapter(context: Context) : SingleAdapterAbs<ApprovalToDoItemEntity>(context, R.layout.approval_item_todo) {
        override fun MyBaseViewHolder<ApprovalToDoItemEntity>.initHolder() {}

        override fun MyBaseViewHolder<ApprovalToDoItemEntity>.bindHolder(item: ApprovalToDoItemEntity, position: Int, payload: String?) {
            setText(R.id.tvTitle, item.title)
            // Null parts are dropped before joining with two spaces, so a missing field leaves no
            // gap.
            setText(R.id.tvInfo, listOfNotNull(item.applicantName, item.createTime, item.regionName, item.statusName).joinToString("  "))
        }
    }

    /**
     * KEY_SUP_STATUS is the fragment argument that loadPage reads; PAGE_SIZE also drives the
     * hasMore test.
     */
    companion object {
        const val KEY_SUP_STATUS = "supStatus"
        const val SUP_STATUS_TODO = 1
        const val PAGE_SIZE = 10
    }
}
