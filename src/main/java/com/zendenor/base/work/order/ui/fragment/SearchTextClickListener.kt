/*
 * Click handler that applies the fragment's search input text as the keyword and reloads, without
 * resetting paging first.
 */
package com.zendenor.base.work.order.ui.fragment

import android.view.View
import com.zendenor.utils.ui.canClick

internal class SearchTextClickListener(
    private val anchor: View,
    private val fragment: WorkOrderListFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (anchor.canClick()) {
            fragment.setSearchKeyword(fragment.searchInput().text.toString())
            fragment.reload()
        }
    }
}
