package com.zendenor.base.utils

import android.content.Context
import com.scwang.smart.refresh.layout.SmartRefreshLayout

object RefreshUtils {
    /** Pull-to-refresh runs [onRefresh]; loading more is the list's own. The caller finishes the refresh. */
    fun setupRefresh(layout: SmartRefreshLayout, context: Context, onRefresh: () -> Unit) {
        layout.setEnableLoadMore(false)
        layout.setOnRefreshListener { onRefresh() }
    }
}
