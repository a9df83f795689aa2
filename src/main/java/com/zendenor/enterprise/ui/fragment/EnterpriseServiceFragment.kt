/*
 * Lists the enterprise services of one type and loads the next page when the list is scrolled to
 * its bottom. loadData starts at page 1. The scroll listener asks for later pages while hasMore is
 * set and no load is running. The page counter moves only after a successful load. Only the first
 * load decides between the failure, empty and content views.
 */
package com.zendenor.enterprise.ui.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.enterprise.entity.ServiceTypeEntity
import com.zendenor.enterprise.ui.linear
import com.zendenor.enterprise.ui.showList
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import kotlinx.coroutines.launch

/** The enterprise services of one type ([serviceInfo]), a page at a time as the list reaches its end. */
class EnterpriseServiceFragment : LateInitFragment() {
    companion object {
        private const val SERVICE_INFO = "service_info"
        private const val PAGE_SIZE = 10

        fun newInstance(serviceInfo: ServiceTypeEntity): BaseFragment =
            EnterpriseServiceFragment().apply { arguments = bundleOf(SERVICE_INFO to serviceInfo) }
    }

    val viewModel by viewModels<EnterpriseViewModel>()
    val serviceInfo: ServiceTypeEntity
        get() = arguments?.getSerializable(SERVICE_INFO) as? ServiceTypeEntity ?: ServiceTypeEntity()

    /**
     * The last page that loaded successfully, 0 before any.
     */
    private var page = 0
    /**
     * This stays false until a successful load reports more items than the adapter holds, so no
     * paging happens before the first page arrives.
     */
    private var hasMore = false
    /**
     * Set around the request so that scroll events during a load do not start another one.
     */
    private var loading = false
    private val adapter by lazy {
        object : SingleAdapterAbs<EnterpriseServiceEntity>(requireContext(), R.layout.enterprise_item_service) {
            override fun MyBaseViewHolder<EnterpriseServiceEntity>.initHolder() {}

            override fun MyBaseViewHolder<EnterpriseServiceEntity>.bindHolder(item: EnterpriseServiceEntity, position: Int, payload: String?) {
                setText(R.id.tvTitle, item.title)
                setText(R.id.tvCompany, item.companyName)
                setText(R.id.tvStatus, item.startTime)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_list

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvList).apply {
            linear(this@EnterpriseServiceFragment.adapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // which means the end has been reached.
                    if (hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                        viewLifecycleOwner.lifecycleScope.launch { load(false) }
                    }
                }
            })
        }
    }

    override suspend fun loadData() = load(true)

    private suspend fun load(refresh: Boolean) {
        // A refresh always asks for page 1. Otherwise it asks for the page after the last loaded
        // one, so after page 2 it asks for page 3.
        val next = if (refresh) 1 else page + 1
        loading = true
        val resource = servicePageLoader()(next, PAGE_SIZE)
        loading = false
        val list = resource.data?.list
        // On failure the page and items stay as they were, so the next scroll asks for the same
        // page again.
        if (resource.success) {
            page = next
            adapter.refreshData(list, refresh)
            // The comparison uses the adapter's count after this load. With a total of 25 and a
            // page size of 10, the count is 20 after page 2, so paging goes on. After page 3 the
            // count is 25, and it stops.
            hasMore = adapter.itemCount < (resource.data?.total ?: 0)
        }
        // Only a refresh updates the status view. The show callback is empty because the adapter
        // was already filled, and a failed later page shows nothing.
        if (refresh) statusLayout.showList(resource, list) {}
    }
}
