/*
 * Shows ticket types in a three-column grid and a clickable "more" view, loading its data through
 * the shared CommonViewModel. In department mode, loadData first fetches the region list and hands
 * it to DefaultRegionHandler. Otherwise it calls callInitRefresh directly. callInitRefresh
 * requests either all ticket types or the types for departmentId, then maps the result onto the
 * multiple-status layout. regionNames, chooseDepartment and departmentId are internal, so the
 * handler and listener classes that receive this activity can read or set them.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.adapter.TicketTypeAdapter
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.covert
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.launchSafely
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.work.order.R
import com.zendenor.utils.ui.setClickDelay
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/base_work_order/AllReportTypeAty")
class AllReportTypeAty : MultipleStatusBaseAty() {
    private val commonVm: CommonViewModel by viewModels()
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }
    private val tvMore by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvMore) }

    override fun currentTitle(): String = getString(R.string.all_types)

    override fun getLayoutRes(): Int = R.layout.base_work_order_activity_all_report_type

    override fun otherViewBgColor(): Int = R.color.c11

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        tvMore.setClickDelay(600)
        tvMore.setOnClickListener(LaunchClickListener(tvMore, this))
        // Three columns per row; the adapter is a lazy delegate, so declaring it further down is
        // fine.
        rvData.layoutManager = GridLayoutManager(this, 3)
        rvData.adapter = adapter
        // The region label is only visible in department mode, but its click listener below is
        // attached in both modes.
        if (IBaseHelper.isDepartmentMode()){
            findViewById<AlphaTextView>(R.id.textViewReport).visibility = View.VISIBLE
            findViewById<AlphaTextView>(R.id.textViewReport).text = regionNames
        }else{
            findViewById<AlphaTextView>(R.id.textViewReport).visibility = View.GONE
        }
        findViewById<AlphaTextView>(R.id.textViewReport).let {
            it.setOnClickListener(ReportTypeClickListener(it, this))
        }
    }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { TicketTypeAdapter(this) }
    internal var departmentId: Int? = 0

    internal fun callInitRefresh() {
        launchSafely {
            // The mode is checked on every call, so the request follows IBaseHelper's current
            // setting rather than the one seen in initView.
            val apiResource = if (!IBaseHelper.isDepartmentMode()){
                commonVm.getAllTicketTypes()
            }else{
                commonVm.getDepartmentTicketTypes(departmentId.toString())
            }
            val multipleViewHelper = getMultipleStatusLayout()
            // These checks are independent, so each flag that is set triggers its own view. A
            // failure flagged as a network error shows the net-error view, not the generic failure
            // view.
            if (apiResource.loading) multipleViewHelper.showLoading()
            if (apiResource.failure && !apiResource.netError) multipleViewHelper.showFailure(apiResource)
            if (apiResource.success && apiResource.data == null) multipleViewHelper.showEmpty(apiResource)
            if (apiResource.netError) multipleViewHelper.showNetError(apiResource)
            // Only successful, non-null data reaches the adapter, after conversion through
            // covert().
            if (apiResource.success) apiResource.data?.let {
                multipleViewHelper.showContent()
                adapter.refreshData(it.covert())
            }
        }
    }


    /**
     * Reloads the region list and passes the result to RegionListHandler with this activity.
     */
    internal fun callChooseDepartment() {
        launchSafely {
            commonVm.getRegionList()
                .onResult(RegionListHandler(this@AllReportTypeAty))
        }
    }

    /**
     * Initial label text shown by initView in department mode.
     */
    internal var regionNames: String? = "A区1"
     internal var chooseDepartment: RegionBean? = null
    override suspend fun loadData() {
        // In department mode the region list is fetched instead of calling callInitRefresh.
        if (IBaseHelper.isDepartmentMode()){
            launchSafely {
                LogUtils.e("sajidosnadi","执行了4444444")
                commonVm.getRegionList()
                    .onResult(DefaultRegionHandler(this@AllReportTypeAty))
            }
        }else{
            callInitRefresh()
        }
    }
}
