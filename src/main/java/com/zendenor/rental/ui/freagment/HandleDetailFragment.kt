/*
 * Shows one disposal record: its status header, item details and applicant details, with a button
 * that opens HandleSubmitAty for that record. loadData picks one of two RentalViewModel requests.
 * It uses the scan request when scanning is supported and the page was opened through
 * refreshContent, and the plain detail request by mId otherwise. Every Resource update is kept in
 * resource and mapped onto statusLayout states. A successful update with data fills the views and
 * caches the ids, status and deposit values the button later passes on. refreshView and
 * refreshContent set mId and then reload the status layout. An event on handleSuccessEventBus
 * finishes the host activity.
 */
package com.zendenor.rental.ui.freagment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import cn.cla.round.view.widget.ClaRoundConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.defaultBackgroundRes
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource
import com.zendenor.rental.R
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.order.handleSuccessEventBus
import com.zendenor.rental.ui.HandleSubmitAty
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.rental.widget.ApplyInfoView
import com.zendenor.rental.widget.ThingInfoView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.ui.setClickDelay
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 处置详情
 */
@Route(path = "/rental/HandleDetailFragment")
class HandleDetailFragment : LateInitFragment(), ScanFragmentInf {
    private val rentalVm by viewModels<RentalViewModel>()
    /**
     * Each view is found through requireView() on first access, so none may be touched before the
     * fragment's view exists. After that first lookup the instance is cached. NONE skips the lazy
     * lock.
     */
    private val clRoot by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<ClaRoundConstraintLayout>(R.id.clRoot) }
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<CustomTitleBar>(R.id.titleBar) }
    private val ivStatus by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<ImageView>(R.id.ivStatus) }
    private val tvStatus by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvStatus) }
    private val tvHandle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvHandle) }
    private val viewThingInfo by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<ThingInfoView>(R.id.viewThingInfo) }
    private val viewApplyInfo by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<ApplyInfoView>(R.id.viewApplyInfo) }
    private val rlBtn by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<RelativeLayout>(R.id.rlBtn) }
    /**
     * Last entity that arrived with a successful Resource; stays null until then.
     */
    private var entity: HandleDetailEntity? = null
    /**
     * Latest Resource from either request, including loading and failure states; showError reads
     * it.
     */
    private var resource: Resource<HandleDetailEntity>? = null
    /**
     * Record id sent to the detail request and to HandleSubmitAty.
     */
    private var mId: String? = null
    /**
     * This field and the three after it are copied from each successful entity and handed to
     * HandleSubmitAty; they are null until the first load succeeds.
     */
    private var mGoodsId: String? = null
    private var mGoodsPrice: String? = null
    /**
     * Set to true only by refreshContent and never set back in this class, so every later load
     * keeps using the scan request.
     */
    private var isCommingScanCode: Boolean? = false
    private var mStatus: Int? = null
    private var mIsDepositFree: Int? = null

    /**
     * Stores the new id before reloading, so the next request uses it.
     */
    fun refreshView(id: String?) {
        mId = id
        statusLayout.reload(true, true)
    }

    /**
     * Does nothing if no Resource has arrived yet.
     */
    fun showError() {
        resource?.let { statusLayout.showFailure(it) }
    }

    /**
     * Transparent full-screen status bar without a toolbar, plus an error layout that has its own
     * title bar.
     */
    override fun MultipleStatusLayout.customStatusLayout() {
        setStatusBar(mActivity, R.color.transparent, isFullScreen = true, needToolBar = false)
        setErrorViewLayoutId(R.layout.layout_load_failure_with_title_bar_default)
        setBackgroundResource(defaultBackgroundRes())
    }

    override fun getLayoutId(): Int {
        return R.layout.rental_fragment_handle_detail
    }

    override fun MultipleStatusLayout.initContentView() {
        // The title bar's back handling defers to onBack, which uses ScanFragmentInf's behaviour.
        initTitleBar(titleBar) {
            title(R.string.rental_rental_detail)
            bgColor(R.color.transparent)
            backListener(object : CustomTitleBar.IOnBackListener {
                override fun isBackEnabled(): Boolean {
                    return onBack()
                }
            })
        }
        // Observed with lifecycleOwner, so a successful submission closes the whole activity while
        // this page is alive.
        handleSuccessEventBus.observe(lifecycleOwner) {
            mActivity.finish()
        }
        // The 600 ms delay is set on the same view that SafeClickListener checks with canClick
        // before running onClicked.
        tvHandle.setClickDelay(600L)
        tvHandle.setOnClickListener(object :
            SafeClickListener(tvHandle) {
            override fun onClicked(v: View) {
                // Passes whatever the last successful load cached; a tap before any load sends
                // nulls.
                HandleSubmitAty.start(
                    mContext,
                    mId,
                    mGoodsId,
                    mGoodsPrice,
                    mStatus,
                    mIsDepositFree
                )
            }
        })
    }

    override suspend fun loadData() {
        // Both conditions must hold. Without scan support, a page opened by QR code still uses
        // getHandleDetail with the QR id.
        if (IBaseHelper.isSupportScan() && isCommingScanCode == true) {
            rentalVm.getScanHandleDetail(mId).onResult {
                val s = this@HandleDetailFragment.statusLayout
                resource = it
                // The flags are checked one by one, not as else-if. For example, a failure with
                // netError set skips showFailure because of the !netError guard, and goes only to
                // showNetError.
                if (it.loading) {
                    s.showLoading()
                }
                if (it.failure && !it.netError) {
                    s.showFailure(it)
                }
                // Success without data shows the empty state, and the data block below is then
                // skipped.
                if (it.success && it.data == null) {
                    s.showEmpty(it)
                }
                if (it.netError) {
                    s.showNetError(it)
                }
                if (it.success) {
                    it.data?.let { entity ->
                        s.showContent()
                        this@HandleDetailFragment.entity = entity
                        mGoodsId = entity.goodsId
                        mStatus = entity.status
                        mIsDepositFree = entity.isDepositFree
                        mGoodsPrice = entity.deposit
                        // The top background is built from the entity, so it changes with the
                        // record's status.
                        clRoot.setClaBackground(builder = StatusTopBackground(entity))
                        ivStatus.setImageDrawable(entity.statusIcon)
                        tvStatus.setText(entity.statusDesc)
                        // Only this branch replaces mId with the id in the response, so later taps
                        // and refreshView calls use the record id rather than the scanned one.
                        mId = entity.id
                        viewThingInfo.bindData(
                            entity.coverPicture,
                            entity.reserveGoodsName,
                            entity.goodsTypeDesc,
                            entity.reserveCount,
                            entity.goodsCost,
                            entity.reserveAt,
                            entity.receiveAt,
                            entity.receiveAddress,
                            entity.returnAt,
                            entity.returnAddress,
                            entity.deposit
                        )
                        viewApplyInfo.bindData(
                            entity.reserveByName,
                            entity.contactPhone,
                            entity.reserveByCompanyName,
                            entity.reserveByCompanyPhone
                        )
                        // The submit button row is shown only when the entity allows it.
                        rlBtn.setVisible(entity.showBtn)
                    }
                }
            }
        } else {
            // Same mapping as the scan branch, except that mId keeps the value the caller
            // supplied.
            rentalVm.getHandleDetail(mId).onResult {
                val s = this@HandleDetailFragment.statusLayout
                resource = it
                if (it.loading) {
                    s.showLoading()
                }
                if (it.failure && !it.netError) {
                    s.showFailure(it)
                }
                if (it.success && it.data == null) {
                    s.showEmpty(it)
                }
                if (it.netError) {
                    s.showNetError(it)
                }
                if (it.success) {
                    it.data?.let { entity ->
                        s.showContent()
                        this@HandleDetailFragment.entity = entity
                        mGoodsId = entity.goodsId
                        mGoodsPrice = entity.deposit
                        mStatus = entity.status
                        mIsDepositFree = entity.isDepositFree
                        clRoot.setClaBackground(builder = StatusTopBackground(entity))
                        ivStatus.setImageDrawable(entity.statusIcon)
                        tvStatus.setText(entity.statusDesc)

                        viewThingInfo.bindData(
                            entity.coverPicture,
                            entity.reserveGoodsName,
                            entity.goodsTypeDesc,
                            entity.reserveCount,
                            entity.goodsCost,
                            entity.reserveAt,
                            entity.receiveAt,
                            entity.receiveAddress,
                            entity.returnAt,
                            entity.returnAddress,
                            entity.deposit
                        )
                        viewApplyInfo.bindData(
                            entity.reserveByName,
                            entity.contactPhone,
                            entity.reserveByCompanyName,
                            entity.reserveByCompanyPhone
                        )
                        rlBtn.setVisible(entity.showBtn)
                    }
                }
            }
        }
    }

    override fun reLoadData(
        forceLoad: Boolean,
        forceShowLoading: Boolean,
        delayToLoadData: Long
    ) {
    }

    override fun onBack(): Boolean {
        // The qualified super selects ScanFragmentInf's onBack implementation from this class's
        // two supertypes.
        return super<ScanFragmentInf>.onBack()
    }

    override fun refreshContent(bean: QrcodeBean) {
        // Reapplies the status bar style and switches loadData to the scan request before
        // reloading with the QR id.
        mId = bean.id
        isCommingScanCode = true
        setStatusBar(mActivity, R.color.transparent, isFullScreen = true, needToolBar = false)
        statusLayout.reload(true, true)
    }

    companion object {
        /**
         * Builds an ARouter postcard for this fragment's route with both login flags false. The as
         * cast requires navigation to return a non-null HandleDetailFragment.
         */
        fun newInstance(context: Context): HandleDetailFragment {
            val callback = ARouterUtil.getNavigationCallback()
            val postcard = ARouterUtil.getRouter().build("/rental/HandleDetailFragment")
            postcard?.withBoolean("is_login", false)
            postcard?.withBoolean("login_back_to_current_page", false)
            return postcard?.navigation(context, callback) as HandleDetailFragment
        }
    }
}
