/*
 * Shows the user's release applications page by page. loadData fetches page 1, and the scroll
 * listener fetches the next page once the list can scroll no further down. loadPage keeps pageNum,
 * hasMore and loading up to date so that paging stops past the total. Tapping a row loads its
 * detail into a dialog.
 */
package com.zendenor.material.permit

import android.app.AlertDialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.material.R
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.widget.MaterialInfoView
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import kotlinx.coroutines.flow.first

/** The user's release applications, a page more at the list's end; a row shows its detail card. */
@Route(path = "/materialPermit/materialPermitListAty")
class MaterialPermitListAty : MultipleStatusBaseAty() {
    private val api = MaterialPermitApi::class.java
    private lateinit var adapter: PermitAdapter
    private var pageNum = 0
    /**
     * False until a page reports more rows, so the listener does nothing before the first
     * successful load.
     */
    private var hasMore = false
    private var loading = false

    override fun getLayoutRes(): Int = R.layout.material_activity_permit_list

    override fun initView() {
        initTitleBar(findViewById(R.id.titleBar)) { title(R.string.material_permit_title) }
        adapter = PermitAdapter(this)
        val list = findViewById<RecyclerView>(R.id.rvPermit)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom. The three checks keep a scroll
                // from asking for a page while another is loading, or past the end.
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) launchScope { loadPage(pageNum + 1) }
            }
        })
    }

    override suspend fun loadData() = loadPage(1)

    private suspend fun loadPage(page: Int) {
        loading = true
        // Waits for the first complete Resource and skips any that is still loading.
        val resource = requestBaseByFlow(api, { it.getApplyPage(page, PAGE_SIZE, null) }).first { it.complete }
        loading = false
        val status = getMultipleStatusLayout()
        if (resource.success) {
            val items = resource.data?.list.orEmpty()
            adapter.refreshData(items, page == 1)
            pageNum = page
            // Example: a total of 25 with 10 per page leaves more after page 1 (10 < 25) and page
            // 2 (20 < 25) but none after page 3 (30). An empty page stops paging whatever the
            // total.
            hasMore = items.isNotEmpty() && page * PAGE_SIZE < (resource.data?.total ?: 0)
            if (adapter.itemCount == 0) status.showEmpty() else status.showContent()
        } else if (page == 1) {
            if (resource.netError) status.showNetError(resource.message) else status.showFailure(resource.message)
        }
    }

    /** Loads application [id] and shows it in a MaterialInfoView. */
    private suspend fun showDetail(id: String) {
        // Returns without a dialog when the reply carries no data, whatever the cause.
        val detail = requestBaseByFlow(api, { it.getApplyDetailById(id) }).first { it.complete }.data ?: return
        val card = MaterialInfoView(this).apply { bind(detail.tripTime, detail.itemList, detail.photo, detail.regionName) }
        AlertDialog.Builder(this).setTitle(listOfNotNull(detail.applyNo, detail.statusName).joinToString("  ")).setView(card).show()
    }

    private inner class PermitAdapter(context: Context) : SingleAdapterAbs<ReleaseRecordBean>(context, R.layout.material_item_permit) {
        override fun MyBaseViewHolder<ReleaseRecordBean>.initHolder() {
            // The id is read from getBean() at click time, so a recycled holder opens the row it
            // shows now; a row with no id does nothing.
            itemView.safeClick(600) { getBean()?.id?.let { id -> launchScope { showDetail(id) } } }
        }

        override fun MyBaseViewHolder<ReleaseRecordBean>.bindHolder(item: ReleaseRecordBean, position: Int, payload: String?) {
            setText(R.id.tvItems, item.itemList)
            setText(R.id.tvInfo, listOfNotNull(item.applyNo, item.tripTime, item.statusName).joinToString("  "))
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
