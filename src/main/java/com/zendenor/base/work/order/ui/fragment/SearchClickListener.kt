/*
 * Click handler that starts a search from the search box text, storing it as the keyword before
 * resetting paging and reloading.
 */
package com.zendenor.base.work.order.ui.fragment

import android.view.View
import android.widget.EditText
import com.zendenor.base.work.order.R
import com.zendenor.utils.ui.canClick

internal class SearchClickListener(
    private val anchor: View,
    private val fragment: WorkOrderListFragment,
    private val rootView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing runs unless anchor.canClick() allows it.
        if (anchor.canClick()) {
            val input = rootView.findViewById<EditText>(R.id.EditTextSearch)
            fragment.setSearchKeyword(input.text.toString())
            // resetPaging runs before reload so the reload uses the reset paging state along with
            // the new keyword.
            fragment.resetPaging()
            fragment.reload()
        }
    }
}
