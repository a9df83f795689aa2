/*
 * Shows a home-menu tile with a menu entry's name and icon and, when its caller invokes jump(),
 * opens the screen that entry stands for. bind() stores the HomeMenuAuthBean in entity and picks
 * the icon; jump() later reads that same entity, so bind must run first or jump does nothing.
 * Work-order entries (businessType 1 while IBaseHelper.isWorkOrderEnabled() is true) take their
 * own path in both methods, and every other entry is handled by its id. Most targets go through
 * the companion's navigateTo, which passes the entry's login flag to ARouter; the rest open URLs,
 * other launchers or a WeChat mini program.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.IBaseLauncherProviderHelper
import com.zendenor.base.utils.AppMetaDataUtil
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.getResIcon
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.storage.SpUtils
import com.zendenor.utils.ui.loadDrawable
import com.zendenor.utils.ui.findFragmentActivity
import com.zendenor.utils.ui.findLifecycleScope
import com.zendenor.utils.widget.AlphaConstraintLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

class MenuCenterButton(
    context: Context, attr: AttributeSet? = null
) : AlphaConstraintLayout(context, attr) {

    /**
     * Built on first use and scoped to the hosting context, so it is shared with anything else
     * that uses that owner's ViewModelStore; it is null when the context is not a
     * ViewModelStoreOwner, and then ids 5 (logged in), 22 and 42 do nothing.
     */
    private val commonViewModel by lazy {
        (this.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(CommonViewModel::class.java)
        }
    }

    /**
     * These lookups run only after init has inflated the layout, so they find the child views;
     * NONE skips locking because views are touched on the main thread.
     */
    private val iv by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv)
    }
    private val tv by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv)
    }
    private val ivStatus by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.ivStatus)
    }

    /**
     * Set by bind() and read by jump(); while it is null, jump() returns without doing anything.
     */
    var entity: HomeMenuAuthBean? = null

    /**
     * The three reset methods run the caller's block on one child view so its look can be changed
     * after bind().
     */
    fun resetIcon(block: ImageView.() -> Unit) {
        block(iv)
    }

    fun resetName(block: TextView.() -> Unit) {
        block(tv)
    }

    fun resetStatus(block: ImageView.() -> Unit) {
        block(ivStatus)
    }

    private val defaultIconRes = R.mipmap.ic_default_order_avatar
    private val defaultIcon by lazy { context.getDrawable(defaultIconRes) }

    init {
        // Attaches the layout to this view; the lazy child lookups above depend on it.
        inflate(context, R.layout.scaffold_btn_menu_center, this)
    }

    /**
     * A null name shows as an empty label.
     */
    fun bind(entity: HomeMenuAuthBean) {
        this.entity = entity
        tv.text = entity.name.orEmpty()

        if (IBaseHelper.isWorkOrderEnabled()) {
            // A missing or empty iconUrl falls to the run branch, so it also gets ticket_icon_1;
            // for example, an iconUrl naming no mipmap makes getIdentifier return 0 and picks the
            // same fallback.
            if (entity.businessType == 1) {
                // 图标名对应 mipmap 资源名，找不到时使用默认工单图标
                entity.businessModel?.iconUrl?.takeIf { it.isNotEmpty() }?.let { iconName ->
                    val resId = context.resources.getIdentifier(iconName, "mipmap", context.packageName)
                    iv.setImageDrawable(
                        if (resId != 0) {
                            context.getDrawable(resId)
                        } else {
                            context.getDrawable(R.mipmap.ticket_icon_1)
                        }
                    )
                } ?: run {
                    iv.setImageDrawable(context.getDrawable(R.mipmap.ticket_icon_1))
                }
                // Returning here skips the id-based icon below, which non-work-order entries use.
                return
            }
        }

        // Every other entry takes its icon from getResIcon keyed by the entry's id.
        iv.setImageDrawable(
            context.loadDrawable(entity.getResIcon(entity.id))
        )
    }

    /**
     * Reads the bound entity and chooses the destination; the work-order branch runs first and
     * returns, so its ids never reach the when below.
     */
    fun jump() {
        entity?.let { authBean ->
            if (IBaseHelper.isWorkOrderEnabled() && authBean.businessType == 1) {
                if (authBean.businessModel != null) {
                    // A FragmentActivity is needed to start the form; if none is found, the tap
                    // does nothing.
                    val activity = findFragmentActivity()
                    val callback = ARouterUtil.getNavigationCallback()
                    if (activity != null) {
                        ARouterUtil.getRouter().let { router ->
                            router.build("/work_order/CreateOrderAty").apply {
                                // The work-order form is always opened with is_login false, unlike
                                // navigateTo, which uses the entry's isNeedLogin.
                                withBoolean("is_login", false)
                                withBoolean("login_back_to_current_page", false)
                                withInt("form_template_id_key", authBean.businessModel!!.formTemplateKey)
                                withString("title_key", authBean.businessModel!!.typeName)
                                withString("cy_ticket_type_id_key", authBean.businessModel!!.id)
                                navigation(activity, callback)
                            }
                        }
                    }
                } else {
                    // A work-order entry without a businessModel has no form to open, so it goes
                    // to the empty screen.
                    ARouterUtil.navigation("/scaffold/EmptyActivity")
                }
                return
            }

            // Ids not listed, such as 7 or 12, fall to the empty screen in the else branch.
            when (authBean.id) {
                1 -> {
                    IBaseLauncherProviderHelper.launchVisitorInviteAty(context, authBean.isNeedLogin)
                }
                2 -> {
                    navigateTo(this, authBean, "/work_order/PropertyServiceAty")
                }
                3 -> {//访客审核
                    navigateTo(this, authBean, "/enterprise/VisitAuditAty")
                }
                4 -> {// 企业认证
                    navigateTo(this, authBean, "/enterprise/CompanyAuthFlowAty")
                }
                5 -> {//二维码
                    if (IBaseHelper.isLoggedIn()) {
                        // Runs only if the view finds a lifecycle scope; getEntranceToken suspends
                        // inside it.
                        this@MenuCenterButton.findLifecycleScope()?.launch {
                            // A null result means no navigation at all.
                            commonViewModel?.getEntranceToken()?.let { resource ->
                                if (resource.success) {
                                    // With flag true the new token is saved before navigating; if
                                    // the token itself is null, nothing opens. A false flag or a
                                    // failed request navigates without saving anything.
                                    if (resource.data?.flag == true) {
                                        resource.data?.token?.let { newToken ->
                                            ITokenHelper.saveToken(newToken)
                                            SpUtils.putString("user_aes_key", BaseConfig.getLast16Chars(newToken))
                                            navigateTo(this@MenuCenterButton, authBean, "/entrance/qrEntranceAuthAtyCyNew")
                                        }
                                    } else {
                                        navigateTo(this@MenuCenterButton, authBean, "/entrance/qrEntranceAuthAtyCyNew")
                                    }
                                } else {
                                    navigateTo(this@MenuCenterButton, authBean, "/entrance/qrEntranceAuthAtyCyNew")
                                }
                            }
                        }
                    } else {
                        // In this branch the user is logged out, so the route depends only on
                        // ScaffoldHelper.useCyEntrance().
                        if (ScaffoldHelper.useCyEntrance()
                            && !IBaseHelper.isLoggedIn()
                        ) {
                            navigateTo(this, authBean, "/entrance/qrEntranceAuthAtyCyNew")
                        } else {
                            navigateTo(this, authBean, "/entrance/qrEntranceAuthAty")
                        }
                    }
                }
                6 -> {//访客
                    navigateTo(this, authBean, "/enterprise/VisitorAppointmentAty")
                }
                9 -> {//人脸通行
                    navigateTo(this, authBean, "/entrance/FaceRecognitionAty")
                }
                10 -> {//停车场
                    navigateTo(this, authBean, "/parking/ParkingAty")
                }
                11 -> {
                    RouterJump.openRecruitment(context, authBean.isNeedLogin)
                }
                22 -> {//物资领用
                    // The callback picks the target: an authorized company opens the list,
                    // otherwise the user is sent to company authentication first.
                    commonViewModel?.checkCompanyAuth { isAuth ->
                        if (isAuth) {
                            navigateTo(this, authBean, "/materialPermit/materialPermitListAty")
                        } else {
                            navigateTo(this, authBean, "/enterprise/CompanyAuthFlowAty")
                        }
                    }
                }
                28 -> {//订餐
                    navigateTo(this, authBean, "/bookMeal/boxBookListAty")
                }
                29 -> {
                    navigateTo(this, authBean, "/report_meal/ReportMealAty")
                }
                30 -> {
                    navigateTo(this, authBean, "/vehicle_apply/ApplySpaceAty")
                }
                33 -> {
                    navigateTo(this, authBean, "/vehicle_apply/VehicleApplyAty")
                }
                34 -> {
                    navigateTo(this, authBean, "/supplies_apply/SuppliesListAty")
                }
                35 -> {
                    navigateTo(this, authBean, "/staff_home/StaffHomeAty")
                }
                36 -> {//通讯调动
                    navigateTo(this, authBean, "/communication_transfer/TransferApplyAty")
                }
                37 -> {//临时工位
                    navigateTo(this, authBean, "/work_seat/TemporarySeatApplyAty")
                }
                39 -> {//便利服务
                    navigateTo(this, authBean, "/service/ConvenienceServicesAty")
                }
                40 -> {//申请办公室
                    navigateTo(this, authBean, "/office/OfficeRoomApplyAty")
                }
                41 -> {
                    navigateTo(this, authBean, "/employee_management/HandleAty")
                }
                42 -> {//物品借用
                    commonViewModel?.checkCompanyAuth { isAuth ->
                        if (isAuth) {
                            navigateTo(this, authBean, "/rental/ArticleRentalAty")
                        } else {
                            navigateTo(this, authBean, "/enterprise/CompanyAuthFlowAty")
                        }
                    }
                }
                43 -> {
                    // Passes null where the other launchers pass the entry's isNeedLogin.
                    RouterJump.openMealOrder(context, null)
                }
                44 -> {//所有
                    navigateTo(this, authBean, "/scaffold/AllMenuAty")
                }
                45 -> {
                    RouterJump.openPointsMall(context, null)
                }
                46 -> {
                    // Joined by plain concatenation, so the slash between the base URL and the
                    // path depends on what getBaseUrl returns.
                    val url = INetHelper.getBaseUrl() + "h5/vehicle-manage/#/parkingLottery?uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    RouterJump.openUrl(context, url)
                }
                47 -> {
                    // 打开微信小程序
                    val appMetaDataUtil: AppMetaDataUtil? by lazy {
                        // Resolved on first read below through the ARouter service lookup; when no
                        // provider is found, appId becomes empty.
                        ARouter.getInstance().navigation(AppMetaDataUtil::class.java)
                    }
                    val appId = appMetaDataUtil?.wxAppId ?: ""
                    val userName = authBean.appId// 原始ID 即gh_
                    val wxApi = WXAPIFactory.createWXAPI(context, appId)
                    // The app must be registered with the WeChat API before sendReq.
                    wxApi.registerApp(appId)
                    val req = WXLaunchMiniProgram.Req().apply {
                        this.userName = userName
                        // The entry's appUrl is used as the page path inside the mini program.
                        path = authBean.appUrl
                        miniprogramType = 0
                    }
                    wxApi.sendReq(req)
                }
                // Ids 48 and 49 behave the same; a null appUrl opens nothing.
                48 -> {
                    authBean.appUrl?.let {
                        RouterJump.openUrl(context, it)
                    }
                }
                49 -> {
                    authBean.appUrl?.let {
                        RouterJump.openUrl(context, it)
                    }
                }
                else -> {
                    ARouterUtil.navigation("/scaffold/EmptyActivity")
                }
            }
        }
    }

    companion object {
        /**
         * Shared route helper: it passes the entry's isNeedLogin as is_login and always sets
         * login_back_to_current_page to false, then navigates from the view's context with the
         * common ARouter callback.
         */
        private fun navigateTo(
            view: MenuCenterButton,
            authBean: HomeMenuAuthBean,
            path: String
        ) {
            val context = view.context
            val needLogin = authBean.isNeedLogin
            val callback = ARouterUtil.getNavigationCallback()
            if (context != null) {
                ARouterUtil.getRouter().let { router ->
                    router.build(path).apply {
                        withBoolean("is_login", needLogin)
                        withBoolean("login_back_to_current_page", false)
                    }.navigation(context, callback)
                }
            }
        }
    }
}
