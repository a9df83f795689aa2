/*
 * Shows a paged list in a RecyclerView inside a status layout, with pull-to-refresh on both the
 * content view and the empty view. initContentView wires both refresh layouts and the list, and
 * every load path (first load, pull, load-more, refresh on the empty view) ends in loadList.
 * loadList fetches a page from the view model through loadPageWithStatus, which fills mAdapter and
 * switches the layout's status. The empty view's refresh layout is captured when that view is
 * created, so its spinner can be stopped after a load.
 */
package com.zendenor.scaffold.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.CoroutineUtils
import com.zendenor.base.utils.RefreshUtils
import com.zendenor.base.utils.loadPageWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.MeeingCyAdapter
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/scaffold/SpaceNewFragment")
class SpaceFragment : LateInitFragment() {

    companion object {
        /**
         * Tags given to CoroutineUtils.launch: LOAD_DATA for the launch in load, LOAD_LIST for the
         * one in loadList.
         */
        const val LOAD_DATA = "load_data"
        const val LOAD_LIST = "load_list"
    }

    private val viewModel by viewModels<CommonViewModel>()

    /**
     * Created on first use; scrolling to the end asks for the next page with isRefresh false,
     * which appends instead of reloading.
     */
    private val mAdapter by lazy {
        MeeingCyAdapter(requireContext()).apply {
            setOnLoadMoreListener { loadList(false) }
        }
    }

    /**
     * Stays null until the empty view is first created, and until then loadList skips
     * finishRefresh.
     */
    private var refreshForEmpty: SmartRefreshLayout?=null

    private val refreshLayout by lazy { statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_space
    }

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout?.run {
            RefreshUtils.setupRefresh(this, requireContext()) {
                loadList(true)
            }
        }
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh);
        setOnViewCreatedListener { type, _, view ->
            when (type) {
                // empty view
                1 -> {
                    refreshForEmpty =
                        view.findViewById<SmartRefreshLayout>(R.id.refreshLayoutForEmpty)
                    refreshForEmpty?.run {
                        RefreshUtils.setupRefresh(this, requireContext()) {
                            // Pulling the empty view switches back to the content layout and loads
                            // the first page. Its spinner is stopped in loadList, once the page
                            // load succeeds or fails.
                            this@initContentView.showContent(showAnim = false)
                            loadList(true)
                        }
                    }
                }
            }
        }



        rvData?.run {
            setPadding(dp2px(11), 0, dp2px(11), 0)
            (rvData.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            rvData.setBackgroundColor(getResColor(R.color.white))
        }

    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        super.refresh()
        // Only acts while the empty view shows: it scrolls to the top and triggers the content
        // refresh layout, whose listener calls loadList(true).
        if (statusLayout.isEmptyShowing()) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    private fun load(isRefresh: Boolean) {
        // The launched coroutine only calls loadList, which starts its own coroutine under
        // LOAD_LIST.
        CoroutineUtils.launch(this, tag = LOAD_DATA) { loadList(isRefresh) }

    }

    private fun loadList(isRefresh: Boolean) {
        CoroutineUtils.launch(this, tag = LOAD_LIST) {

            // pageNum and pageSize are supplied by loadPageWithStatus; isRefresh true requests the
            // first page.
            val resource = statusLayout.loadPageWithStatus(isRefresh, mAdapter) { pageNum, pageSize ->
                viewModel.fetchPage(pageNum, pageSize)
            }

            // Any other result state leaves the empty view's spinner running.
            if (resource.success || resource.failure) {
                refreshForEmpty?.finishRefresh()
            }
        }
    }
}
