/*
 * Shows service center items inside a status layout that switches between loading, failure,
 * network error, empty and content views. IBaseHelper.isRegionServiceCenter() picks one of two
 * modes. In region mode the region list is fetched first, and the chosen region's id and name
 * drive both the top bar and the item request. Otherwise items are loaded directly.
 * chooseDepartment, departmentId and regionNames hold the region state that refreshData reads, and
 * two LiveEventBus keys registered in onCreate re-run the region lookup.
 */
package com.zendenor.scaffold.fragment

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.launchSafely
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.ServiceCenterItemView
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.lazyNone
import com.jeremyliao.liveeventbus.LiveEventBus

class SbpServiceCenterFragment : LateInitFragment() {

    private val clContent by findView<LinearLayout>(R.id.clContent)

    /**
     * Scoped to this fragment through ViewModelProvider(this), like scaffoldVm. It supplies the
     * region list used by loadData, chooseDepartment and the top bar refresh event.
     */
    private val commonVm: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * Looked up inside statusLayout on first use and cached after that.
     */
    internal val viewTop by lazyNone {
        statusLayout.findViewById<FragmentTopView>(R.id.viewTop)
    }

    private val scaffoldVm: ScaffoldVm by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.scaffold_fragment_sbp_service_center
    }

    private val rvData by lazyNone {
        statusLayout.findViewById<RecyclerView>(R.id.rvData)
    }

    /**
     * Creating the adapter also gives rvData a LinearLayoutManager, 10 of bottom spacing per item,
     * and this adapter. So the list is set up only when refreshData first receives a non-empty
     * result.
     */
    private val adapter: ServiceCenterAdapter by lazyNone {
        ServiceCenterAdapter(mContext).apply {
            rvData.layoutManager = LinearLayoutManager(mContext)
            rvData.addItemDecoration(SpaceItemDecoration(bottom = 10))
            rvData.adapter = this
        }
    }

    /**
     * Region mode binds the top bar from a coroutine with the current regionNames, which starts at
     * its field default. Otherwise the bar is bound without a name. changeColor(1f) runs right
     * away in both cases.
     */
    override fun MultipleStatusLayout.initContentView() {
        if (IBaseHelper.isRegionServiceCenter()) {
            launchSafely {
                viewTop.bind(this@SbpServiceCenterFragment, regionNames)
            }
        } else {
            viewTop.bind(this@SbpServiceCenterFragment)
        }
        viewTop.changeColor(1f)
        if (ScaffoldHelper.showServiceCenterBackground()) {
            clContent.setBackgroundResource(R.mipmap.scaffold_ic_bg_service_center)
        }
    }

    override suspend fun loadData() {
        if (IBaseHelper.isRegionServiceCenter()) {
            launchSafely {
                LogUtils.dTag("sajidosnadi", "执行了4444444")
                // The region flagged default: its id and name for the data, its name in the top bar.
                commonVm.getRegionList().onResult(DefaultRegionHandler(this@SbpServiceCenterFragment))
                    .onResult(DefaultRegionUpdater(this@SbpServiceCenterFragment))
            }
        } else {
            // Without regions there is no id or name to wait for, so items are requested straight
            // away.
            refreshData()
        }
    }

    /**
     * Re-shows the status layout on every resume without sending a new request.
     */
    override fun resume() {
        statusLayout.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are bound to this fragment's lifecycle and only react to a true value. A
        // false event is ignored. They are registered once, here.
        LiveEventBus.get<Boolean>("IS_REFRESH_ACART").observe(this@SbpServiceCenterFragment) {
            if (it) {
                chooseDepartment()
            }
        }

        LiveEventBus.get<Boolean>("TO_REFRESH_TOPVIEW").observe(this@SbpServiceCenterFragment) {
            if (it && viewTop != null) {
                LogUtils.dTag("sajidosnadi", "执行了222222")
                launchSafely {
                    LogUtils.dTag("sajidosnadi", "执行了4444444")
                    // An already chosen region is kept; the first entry is used only when none was
                    // chosen. For example, with no selection and regions [X, Y], X becomes
                    // current. A failed or empty result changes no state and sends no item
                    // request.
                    commonVm.getRegionList().onResult { result ->
                        val regions = result.data
                        if (result.success && !regions.isNullOrEmpty()) {
                            val region = chooseDepartment ?: regions[0]
                            chooseDepartment = region
                            departmentId = region.regionId
                            regionNames = region.regionName
                            viewTop.bind(this@SbpServiceCenterFragment, regionNames)
                            refreshData()
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while content is shown, scrolling the list back to the top. In loading, empty or
     * error states nothing happens.
     */
    override fun refresh() {
        if (statusLayout.isContentShowing()) {
            statusLayout.show()
            rvData.scrollToPosition(0)
        }
    }

    /**
     * Current region selection. It stays null until a region result sets it and is then kept
     * across top bar refresh events.
     */
    internal var chooseDepartment: RegionBean? = null

    /**
     * Passed as a string to loadServiceCenterItemOfRegion; it stays 0 until a region is chosen.
     */
    internal var departmentId: Int? = 0

    internal var regionNames: String? = "A区"

    /**
     * 获取服务中心数据
     */
    internal fun refreshData() {
        // Each state flag is checked on its own rather than in an else-if chain, so a result with
        // several flags set triggers several layout calls in this order. A success with a null
        // list and a success with an empty list both end in the empty view. Only a non-empty list
        // shows content and replaces the adapter's data.
        if (IBaseHelper.isRegionServiceCenter()) {
            scaffoldVm.loadServiceCenterItemOfRegion(mContext, departmentId.toString(), regionNames).onResult {
                val layout = statusLayout
                if (it.loading) {
                    layout.showLoading()
                }
                if (it.failure && !it.netError) {
                    layout.showFailure(it)
                }
                if (it.success && it.data == null) {
                    layout.showEmpty(it, true)
                }
                if (it.netError) {
                    layout.showNetError(it)
                }
                if (it.success) {
                    val data = it.data
                    if (data != null) {
                        if (data.isNotEmpty()) {
                            layout.showContent()
                            LogUtils.dTag("appIsXadzgFilter11", it)
                            adapter.refreshData(data, true)
                        } else {
                            layout.showEmpty(it, true)
                        }
                    }
                }
            }
        } else {
            // Same state handling as the region branch, but the request takes no region id or
            // name.
            scaffoldVm.loadServiceCenterItem(mContext).onResult {
                val layout = statusLayout
                if (it.loading) {
                    layout.showLoading()
                }
                if (it.failure && !it.netError) {
                    layout.showFailure(it)
                }
                if (it.success && it.data == null) {
                    layout.showEmpty(it, true)
                }
                if (it.netError) {
                    layout.showNetError(it)
                }
                if (it.success) {
                    val data = it.data
                    if (data != null) {
                        if (data.isNotEmpty()) {
                            layout.showContent()
                            adapter.refreshData(data, true)
                        } else {
                            layout.showEmpty(it, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the region list again when an IS_REFRESH_ACART event carries true, and passes the
     * result to RegionListHandler.
     */
    private fun chooseDepartment() {
        launchSafely {
            commonVm.getRegionList().onResult(RegionListHandler(this@SbpServiceCenterFragment))
        }
    }

    /**
     * Single-type adapter whose rows are ServiceCenterItemView instances built in code rather than
     * inflated from a layout.
     */
    private class ServiceCenterAdapter(context: Context) :
        SingleAdapterAbs<ServiceCenterItemEntity>(context) {

        override fun createItemView(): ServiceCenterItemView {
            val view = ServiceCenterItemView(context)
            // MATCH_PARENT width and WRAP_CONTENT height, so each row spans the list
            // width.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.resetFlex(FlexPaddingSetter)
            return view
        }

        override fun MyBaseViewHolder<ServiceCenterItemEntity>.initHolder() {
        }

        /**
         * The cast relies on createItemView returning a ServiceCenterItemView. payload is ignored,
         * so every bind redraws the whole row from the entity.
         */
        override fun MyBaseViewHolder<ServiceCenterItemEntity>.bindHolder(
            t: ServiceCenterItemEntity,
            pos: Int,
            payload: String?
        ) {
            (itemView as ServiceCenterItemView).bind(t)
        }
    }
}
