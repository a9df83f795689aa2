/*
 * Shows the mine tab as one list. loadData asks MineVm for every row of the user in
 * BaseConfig.userId. A success goes to MineAdapter and shows the content, and a failure goes to
 * the status layout. refresh runs the same load again through reLoadData.
 */
package com.zendenor.user.ui

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.RouterUserPath
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showFailure
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.user.R
import com.zendenor.user.adapter.MineAdapter
import com.zendenor.user.vm.MineVm

/** The mine tab: the user's header with points and counts, then one row per menu. */
@Route(path = RouterUserPath.cyMineFragmentPath)
class CyMineFragment : LateInitFragment() {
    private val vm by viewModels<MineVm>()
    private val adapter = MineAdapter()

    override fun getLayoutId(): Int = R.layout.user_fragment_mine

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvData).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    /**
     * Results that are neither success nor failure, such as loading, change nothing here. A
     * success with null data refreshes the adapter with an empty list.
     */
    override suspend fun loadData() {
        vm.getTotalMineData(BaseConfig.userId).onResult {
            if (it.success) {
                adapter.refresh(it.data.orEmpty())
                statusLayout.showContent()
            } else if (it.failure) statusLayout.showFailure(it)
        }
    }

    override fun refresh() = reLoadData(false)
}
