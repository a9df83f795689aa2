/*
 * Shows one tab of the ticket list: the LateInitFragment base triggers loadData, which loads page
 * 1 through reload. After that, scrolling down to the bottom fetches the next page while no load
 * runs and more rows remain. Each page request goes through LoadOrdersSuspendLambda, which is
 * given the fragment. The fragment's public getters expose the order type, filter ids, keyword,
 * time range and the shared view model, and the search listeners are handed the fragment the same
 * way. show puts a page into the adapter, works out hasMore from the page size and the server
 * total, and toggles the empty hint. Loads run in the view's lifecycleScope.
 */
package com.zendenor.base.work.order.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showFailure
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.setVisible
import kotlinx.coroutines.launch

/**
 * A paged list of the user's tickets of one [orderType] (the server's status group, or "distribute"),
 * narrowed by the host's filters ([filterProvider]) and the search box. A scroll to the end loads the next page.
 */
class WorkOrderListFragment : LateInitFragment() {
    /**
     * Shared with the host activity, so every tab and the host use one OrderVm.
     */
    private val orderVm: OrderVm by activityViewModels()
    private val adapter by lazy { OrderAdapter() }
    /**
     * Called as loadPage(page, size) from inside the coroutines below.
     */
    private val loadPage = LoadOrdersSuspendLambda(this)

    /** Set by the host: the filter choice of each group (1 type, 2 status, 3 region). */
    var filterSupplier: (() -> Map<Int, TodoFilterOptionEntity>?)? = null

    /**
     * Set true while a request runs, also during reload, so loadMore refuses to start a second
     * request at the same time.
     */
    private var loading = false
    /**
     * The last page shown successfully; loadMore asks for the page after it.
     */
    private var pageNum = 1
    /**
     * Becomes false once a short page arrives or the rows reach the server total, after which
     * scrolling loads nothing.
     */
    private var hasMore = true
    private var statusId: String? = null
    private var typeId: String? = null
    private var regionId: String? = null
    private var searchKeyword: String? = null
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Assigned in initContentView; searchInput and setLoading throw if they are called before
     * then.
     */
    private lateinit var root: View

    override fun getLayoutId(): Int = R.layout.base_work_order_fragment_list

    override fun MultipleStatusLayout.initContentView() {
        root = this
        val rv = findViewById<RecyclerView>(R.id.rvOrders)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only on downward scrolls once the list cannot scroll further down;
                // loadMore does its own guarding.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore()
            }
        })
        val tvSearch = findViewById<TextView>(R.id.tvSearch)
        tvSearch.setOnClickListener(SearchClickListener(tvSearch, this@WorkOrderListFragment, this))
        // The keyboard's search action runs the same search listener as a tap, and returning true
        // consumes only that action.
        searchInput().setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) SearchTextClickListener(v, this@WorkOrderListFragment).onClick(v)
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    override suspend fun loadData() {
        reload()
    }

    /**
     * Empty when the fragment was not built through newInstance.
     */
    fun orderType(): String = arguments?.getString(ORDER_TYPE).orEmpty()

    fun orderVm(): OrderVm = orderVm

    /**
     * Returns the supplier itself; callers must invoke it to get the current filter choices.
     */
    fun filterProvider() = filterSupplier

    fun searchInput(): EditText = root.findViewById(R.id.EditTextSearch)

    fun setLoading(show: Boolean) {
        loading = show
        root.findViewById<View>(R.id.pbLoading).setVisible(show)
    }

    fun statusId() = statusId
    fun setStatusId(id: String?) { statusId = id }
    fun typeId() = typeId
    fun setTypeId(id: String?) { typeId = id }
    fun regionId() = regionId
    fun setRegionId(id: String?) { regionId = id }
    fun searchKeyword() = searchKeyword
    fun setSearchKeyword(keyword: String) { searchKeyword = keyword }
    fun startTime() = startTime
    fun endTime() = endTime

    /** Drops the rows shown, so the next load starts on an empty list from page 1. */
    fun resetPaging() {
        // Resets the paging state as well as the rows, so the next scroll cannot ask for an old
        // page number.
        pageNum = 1
        hasMore = true
        adapter.refreshData(emptyList(), true)
    }

    /** Loads the first page again (filters and keyword as they stand now). */
    fun reload() {
        // Tied to the view's lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            setLoading(true)
            // Always page 1, whatever pageNum holds.
            val res = loadPage(1, PAGE_SIZE)
            // Clears the loading state before show, so the flag is reset whether the request
            // succeeded or failed.
            HideLoadingLambda(this@WorkOrderListFragment)()
            pageNum = 1
            show(res, true)
        }
    }

    private fun loadMore() {
        if (loading || !hasMore) return
        viewLifecycleOwner.lifecycleScope.launch {
            setLoading(true)
            val res = loadPage(pageNum + 1, PAGE_SIZE)
            HideNextPageLoadingLambda(this@WorkOrderListFragment)()
            // Advances only on success, so a failed page is asked for again, e.g. pageNum 2 and
            // page 3 failing leaves 2 and the next scroll requests 3 again.
            if (res.success) pageNum++
            show(res, false)
        }
    }

    private fun show(res: Resource<ListResponse<OrderRecordBean>>, first: Boolean) {
        if (!res.success) {
            // A first-page failure switches the layout to its failure state, while a later-page
            // failure keeps the rows already shown.
            if (first) statusLayout.showFailure(res)
            return
        }
        val page = res.data?.list.orEmpty()
        adapter.refreshData(page, first)
        // With PAGE_SIZE 10 and total 20, the second full page leaves the adapter holding 20 rows,
        // and 20 < 20 is false, so no request is made for an empty third page.
        hasMore = page.size == PAGE_SIZE && adapter.itemCount < (res.data?.total ?: 0)
        // Checked after the refresh, so the hint reflects the rows now held.
        root.findViewById<View>(R.id.tvEmpty).setVisible(adapter.itemCount == 0)
        statusLayout.showContent()
    }

    /**
     * Built lazily during initContentView, when requireContext already has an attached context.
     */
    private inner class OrderAdapter : SingleAdapterAbs<OrderRecordBean>(requireContext(), R.layout.base_work_order_item_order) {
        override fun MyBaseViewHolder<OrderRecordBean>.initHolder() {}

        override fun MyBaseViewHolder<OrderRecordBean>.bindHolder(item: OrderRecordBean, position: Int, payload: String?) {
            setText(R.id.tvType, item.typeName)
            setText(R.id.tvStatus, item.statusName)
            setText(R.id.tvSn, item.ticketSn)
            // Null parts are skipped, so one name shows alone and two nulls show an empty text.
            setText(R.id.tvCreator, listOfNotNull(item.createdByName, item.regionName).joinToString(" · "))
        }
    }

    companion object {
        const val ORDER_TYPE = "order_type"
        /**
         * Both the size requested and the full-page test in show.
         */
        const val PAGE_SIZE = 10

        /**
         * The order type goes into the arguments so it survives the fragment being recreated.
         */
        fun newInstance(orderType: String) = WorkOrderListFragment().apply {
            arguments = Bundle().apply { putString(ORDER_TYPE, orderType) }
        }
    }
}
