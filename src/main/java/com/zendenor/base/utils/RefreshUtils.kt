package com.zendenor.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.zendenor.base.R
import com.zendenor.utils.app.dp2px

object RefreshUtils {
    /** Pull-to-refresh runs [onRefresh]; loading more is the list's own. The caller finishes the refresh. */
    fun setupRefresh(layout: SmartRefreshLayout, context: Context, onRefresh: () -> Unit) {
        layout.setRefreshHeader(RefreshHeaderView(context))
        layout.setEnableLoadMore(false)
        layout.setOnRefreshListener { onRefresh() }
    }

    /** The header shown while pulling and refreshing: one line of text. */
    private class RefreshHeaderView(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {
        init {
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setText(R.string.base_refresh_pull)
            }, LayoutParams(LayoutParams.MATCH_PARENT, dp2px(48)))
        }
    }
}
