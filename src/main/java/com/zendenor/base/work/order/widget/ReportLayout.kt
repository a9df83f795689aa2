/*
 * A status-switching layout that loads work-order types for an optional department and shows them
 * in a three-column grid. The constructor installs the status views, styles them by UI flag,
 * registers load as the data loader and starts in loading. showData stores the department and
 * calls refresh. load picks a coroutine or a callback request by a config flag. Both branches map
 * the same result flags onto the loading, failure, network error, empty or content status.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.adapter.TicketTypeAdapter
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.covert
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.ui.findLifecycleScope
import kotlinx.coroutines.launch

class ReportLayout(
    context: Context,
    attr: AttributeSet? = null,
) : MultipleStatusLayout(context, attr) {
    private var departmentId: String? = null

    /**
     * This is null when the context is not a ViewModelStoreOwner; load then does nothing, and the
     * layout stays on its current status.
     */
    private val commonVm: CommonViewModel? by lazy {
        this.context.run {
            if (this is ViewModelStoreOwner) ViewModelProvider(this).get(CommonViewModel::class.java)
            else null
        }
    }
    /**
     * NONE skips synchronization, so access must stay on one thread; the recycler_view_key child
     * must exist at first use.
     */
    private val viewReport by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<RecyclerView>(R.id.recycler_view_key)
    }
    /**
     * First access also attaches the adapter and a 3-column grid, so the list is wired only when
     * data first arrives.
     */
    private val mAdapter: TicketTypeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TicketTypeAdapter(context).also {
            viewReport.adapter = it
            viewReport.layoutManager = GridLayoutManager(context, 3)
        }
    }

    init {
        setStatusViews(creator = statusFactory(context))
        if (IBaseHelper.isNewUi())
            applyNewUiStyle(context, true, getResColor(R.color.transparent))
        else applyClassicStyle(context, true, getResColor(R.color.transparent))
        // Registers load as the callback the base layout uses to fetch data.
        setLoadData(::load)
        // Stays in loading, without animation, until data is requested.
        showLoading(withAnimation = false)
    }

    /**
     * 需要请求数据
     */
    fun showData(departmentId: String? = null) {
        // Kept in a field because load takes no arguments; a null value is passed to the request
        // as is.
        this.departmentId = departmentId
        refresh(true, 0L)
    }

    private fun load() {
        if (IBaseHelper.isSuspendApiEnabled()) {
            // Without a lifecycle scope nothing is launched.
            context.findLifecycleScope()?.launch {
                commonVm?.requestWorkOrderTypes(departmentId)?.apply {
                    if (loading) {
                        showLoading()
                    }
                    // Network errors are left out here because they get their own status below.
                    if (failure && !netError) {
                        showFailure(this)
                    }

                    // A null payload on success counts as empty; a non-null empty list is handled
                    // in the content branch.
                    if (success && data == null) {
                        showEmpty(this, true)
                    }

                    if (netError) {
                        showNetError(this)
                    }

                    if (success) data?.run {
                        // An empty list shows empty; three types show content and fill the grid.
                        if (isNotEmpty()) {
                            showContent()
                            mAdapter.refreshData(this.covert())
                        } else showEmpty(this@apply, true)
                    }
                }
            }
        } else
            commonVm?.workOrderTypes(departmentId)?.onResult {
                // Same mapping as the suspend branch, with the flags read from the callback
                // argument.
                if (it.loading) {
                    showLoading()
                }
                if (it.failure && !it.netError) {
                    showFailure(it)
                }

                if (it.success && it.data == null) {
                    showEmpty(it, true)
                }

                if (it.netError) {
                    showNetError(it)
                }

                if (it.success) it.data?.run {
                    if (isNotEmpty()) {
                        showContent()
                        mAdapter.refreshData(this.covert())
                    } else showEmpty(it, true)
                }
            }

    }
}
