/*
 * Shows the full list of services in a screen opened through the router. It can be narrowed to one
 * region and lets the user pick favourites in an edit mode. When regions are enabled, the region
 * list is fetched first and handed to a handler; otherwise the services load straight away. Every
 * load goes through initRefresh, which maps the view model's result flags onto the multiple-status
 * layout and feeds the adapter. Edit mode is shared state: isEdit and curCollectIds are sent with
 * each load, and cancelling clears both before reloading.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cla.round.view.inf.ClaRoundStateType
import cn.cla.round.view.widget.ClaRoundTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.iconPadding
import com.zendenor.base.utils.normalPadding
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.utils.smallPadding
import com.zendenor.base.utils.textColor
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.AllServiceAdapter
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.getTinted
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setClickDelay
import com.zendenor.utils.ui.setSpTextSize
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaImageButton
import com.zendenor.utils.widget.AlphaRelativeLayout
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

import kotlin.LazyThreadSafetyMode

/**
 * 全部服务
 */
@Route(path = "/scaffold/AllServiceAty")
class AllServiceAty :
    MultipleStatusBaseAty() {
    companion object {
        /**
         * Opens this screen with both login flags false; if getRouter returns null, the safe-call
         * chain stops and nothing is opened.
         */
        fun launch(context: Context) {
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/scaffold/AllServiceAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.navigation(context, callback)
        }
    }

    /**
     * Both view models are scoped to this activity and created on first access.
     */
    private val scaffoldVm: ScaffoldVm by viewModels()
    private val commonVm: CommonViewModel by viewModels()

    /**
     * NONE skips locking, so these must only be read on the main thread, and only once the layout
     * holding these ids is in place.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    /**
     * Sent to the region load as text, so 0 goes out as "0".
     */
    internal var departmentId:Int? = 0
    /**
     * Shown on textViewReport by initView when regions are enabled.
     */
    internal var regionNames:String? = "A区1"  //初始区域名称
    internal var chooseDepartment:RegionBean? = null
    /**
     * Sent with every load; the cancel handler sets it back to false.
     */
    internal var isEdit = false

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        // Built lazily, so it exists once initView attaches it to rvData; the helper objects get
        // this activity so they can read edit state and selections.
        AllServiceAdapter(getAty(), ManageStateSupplier(this), SelectedIdFilter(this), ButtonClickHandler(this))
    }

    internal val ivBack by lazy {
        AlphaImageButton(this).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageDrawable(
                this@AllServiceAty.getTinted(com.zendenor.utils.R.drawable.svg_navigation, R.color.c12)
            )
            setBackgroundResource(R.color.transparent)
            // The back icon closes the screen; the cancel handler shows it again when edit mode
            // ends.
            setOnClickListener { finish() }
            setPadding(iconPadding(), iconPadding(), iconPadding(), iconPadding())
        }
    }

    internal val tvCancel by lazy {
        AlphaTextView(this).apply {
            setText(R.string.cancel)
            setPadding(iconPadding(), iconPadding(), iconPadding(), iconPadding())
            setSpTextSize(14f)
            setTextColor(textColor())
            // The listener gets this view so it can hide it when edit mode ends; it starts hidden.
            setOnClickListener(CancelClickListener(this@AllServiceAty, this))
            setVisible(false)
        }
    }

    /**
     * Back and cancel sit side by side here; the cancel handler hides cancel and shows back.
     */
    internal val leftContainerView by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(ivBack)
            addView(tvCancel)
        }
    }

    internal val rightContainerView by lazy(LazyThreadSafetyMode.NONE) {
        AlphaRelativeLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER_VERTICAL)
            setPadding(normalPadding(), normalPadding(), normalPadding(), normalPadding())
            // The background depends on the activated flag: NORMAL when inactive, ACTIVATED when
            // active. The cancel handler reaches this view as child 0, so it must stay the first
            // child.
            val view = ClaRoundTextView(this@AllServiceAty).apply {
                isEnabled = false
                setText(R.string.scaffold_manage)
                setPadding(normalPadding(), smallPadding(), normalPadding(), smallPadding())
                setSpTextSize(14f)
                setClaBackground(ClaRoundStateType.NORMAL, ClaTextColorStyle)
                setClaBackground(ClaRoundStateType.ACTIVATED, ClaButtonStyle)
            }
            // The listener sits on the padded container, so the whole area reacts to taps, not
            // only the text.
            setOnClickListener(ManageToggleListener(view, this@AllServiceAty))
            addView(view)
        }
    }

    /**
     * Service ids picked as favourites in edit mode, capped at seven by toCollect and emptied on
     * cancel.
     */
    internal val curCollectIds = mutableSetOf<Int>()

    /**
     * 选择区域
     */
    internal fun chooseDepartment() {
        // Fetches the region list in a coroutine and passes the result to the handler that lets
        // the user pick a region.
        launchScope {
            commonVm.getRegionList().onResult(RegionListResponseHandler(this@AllServiceAty))
        }
    }

    override fun getLayoutRes() = R.layout.scaffold_activity_all_service

    override suspend fun loadData() {
        // With regions enabled, services are not loaded here; the region result goes to
        // DefaultRegionHandler first.
        if (IBaseHelper.isRegionEnabled()){
            launchScope {
                LogUtils.dTag("sajidosnadi","执行了4444444")
                commonVm.getRegionList().onResult(DefaultRegionHandler(this@AllServiceAty))
            }
        }else{
            initRefresh()
        }
    }

    override fun initView() {
        if (IBaseHelper.isRegionEnabled()){
            // The region label appears only in region mode and starts with the initial region
            // name.
            findViewById<AlphaTextView>(R.id.textViewReport).visibility = View.VISIBLE
            findViewById<AlphaTextView>(R.id.textViewReport).text  = regionNames
        }else{
            findViewById<AlphaTextView>(R.id.textViewReport).visibility = View.GONE
        }
        initTitleBar(titleBar) {
            title(currentTitle())
            leftView(TitleBarLeftViewProvider(this@AllServiceAty))
            rightView(TitleBarRightViewProvider(this@AllServiceAty))
        }
        // Retries and the reloads after a favourite change load the services of the current region.
        getMultipleStatusLayout().setLoadData { initRefresh() }
        val textViewReport = findViewById<AlphaTextView>(R.id.textViewReport)
        // Repeat taps within 600 ms are throttled before the click opens region selection.
        textViewReport.setClickDelay(600L)
        textViewReport.setOnClickListener(SafeClickListener(textViewReport, this))
        rvData.layoutManager = LinearLayoutManager(this)
        // Vertical list with 16 units of space under each item.
        rvData.addItemDecoration(SpaceItemDecoration(bottom = 16))
        rvData.adapter = adapter
    }

    override fun currentTitle() = getResString(R.string.scaffold_all_services)

    override fun otherViewBgColor() = R.color.c11

    /**
     * 获取服务
     */
    internal fun initRefresh() {
        // Each flag is tested on its own. A failure that is also a network error shows only the
        // net-error view. A success with null data shows the empty view. A success with data shows
        // the content and replaces the adapter's items.
        if (IBaseHelper.isRegionEnabled()){
            // Loads the current region's services, sending the edit flag and the current
            // selections.
            scaffoldVm.loadAllServiceOfRegion(isEdit, curCollectIds, getAty(), departmentId.toString()).onResult { resources ->
                val multipleStatusLayout = getMultipleStatusLayout()
                if (resources.loading) {
                    multipleStatusLayout.showLoading()
                }
                if (resources.failure && !resources.netError) {
                    multipleStatusLayout.showFailure(resources)
                }
                if (resources.success && resources.data == null) {
                    multipleStatusLayout.showEmpty(resources)
                }
                if (resources.netError) {
                    multipleStatusLayout.showNetError(resources)
                }
                if (resources.success) {
                    resources.data?.let {
                        multipleStatusLayout.showContent()
                        adapter.refreshData(it)
                    }
                }
            }
        }else{
            // Same state mapping as above, but loads services without a region filter.
            scaffoldVm.loadAllService(isEdit, curCollectIds, getAty()).onResult { resources ->
                val multipleStatusLayout = getMultipleStatusLayout()
                if (resources.loading) {
                    multipleStatusLayout.showLoading()
                }
                if (resources.failure && !resources.netError) {
                    multipleStatusLayout.showFailure(resources)
                }
                if (resources.success && resources.data == null) {
                    multipleStatusLayout.showEmpty(resources)
                }
                if (resources.netError) {
                    multipleStatusLayout.showNetError(resources)
                }
                if (resources.success) {
                    resources.data?.let {
                        multipleStatusLayout.showContent()
                        adapter.refreshData(it)
                    }
                }
            }
        }
    }

    //取消服务点击
    private inner class CancelClickListener(
        private val activity: AppCompatActivity,
        private val textView: AlphaTextView
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Leaves edit mode: resets the manage button, swaps cancel back to the back icon,
            // drops the selections, then reloads.
            isEdit = false
            // The manage button leaves edit mode too, so its next tap enters it again.
            (rightContainerView.getChildAt(0) as ClaRoundTextView).apply {
                isActivated = false
                setText(R.string.scaffold_manage)
            }
            textView.setVisible(false)
            ivBack.setVisible(true)
            // Cleared before the reload, so the new load no longer carries the abandoned
            // selections.
            curCollectIds.clear()
            initRefresh()
        }
    }

    /**
     * Toggles a service's id in curCollectIds. An id already in the set is removed only if the
     * entity is marked isMyCollect; otherwise nothing changes. A new id is refused with a toast
     * once seven are held, so the eighth pick leaves the set at seven. Any change triggers an
     * immediate refresh of the status layout.
     */
    internal fun toCollect(entity: ServiceCenterBtnEntity) {
        if (curCollectIds.contains(entity.id)) {
            if (!entity.isMyCollect) return
            curCollectIds.remove(entity.id)
        } else {
            //最多只能添加七个
            if (curCollectIds.size >= 7) {
                getResString(R.string.scaffold_you_can_only_bookmark_up_to_seven_services).showToast()
                return
            }
            curCollectIds.add(entity.id)
        }
        getMultipleStatusLayout().refresh(true, delayMillis = 0L)
    }

}
