package com.zendenor.base.utils

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

const val PAGE_SIZE = 10

/** A list that pages: showing its last row asks for the next page while more remain. */
abstract class PagingAdapter<T>(context: Context) : MyBaseAdapter<T>(context) {
    var pageNum = 0
    var hasMore = false
    var loading = false
    private var onLoadMore: (() -> Unit)? = null

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (position == itemCount - 1 && hasMore && !loading) {
            loading = true
            holder.itemView.post { onLoadMore?.invoke() }
        }
    }
}

/**
 * Loads the first page when [isRefresh], else the next one, into [adapter], and shows the content,
 * the empty view (no rows) or the failure of a first page; ends the content's pull-to-refresh.
 */
suspend fun <T> MultipleStatusLayout.loadPageWithStatus(
    isRefresh: Boolean,
    adapter: PagingAdapter<T>,
    fetch: suspend (pageNum: Int, pageSize: Int) -> Resource<ListResponse<T>>
): Resource<ListResponse<T>> {
    val page = if (isRefresh) 1 else adapter.pageNum + 1
    adapter.loading = true
    val resource = try {
        fetch(page, PAGE_SIZE)
    } finally {
        adapter.loading = false
        (getChildAt(0) as? RefreshLayout)?.finishRefresh()
    }
    when {
        resource.success -> {
            adapter.pageNum = page
            adapter.refreshData(resource.data?.list.orEmpty(), isRefresh)
            adapter.hasMore = adapter.itemCount < (resource.data?.total ?: 0)
            if (adapter.itemCount == 0) showEmpty() else showContent(false)
        }
        !isRefresh && adapter.itemCount > 0 -> Unit
        resource.netError -> showNetError(resource)
        else -> showFailure(resource)
    }
    return resource
}
