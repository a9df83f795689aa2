/*
 * A home-screen menu cell: bind fills the label and top icon from a HomeMenuAuthBean, and the
 * click listener set up in init sends that same bean to a screen, web page, mini program or
 * view-model check. When work-order menus are enabled and businessType is 1, bind parses
 * businessJson into businessModel on the bean itself, and the click handler later reads that field
 * to build the work-order route. Until bind has run, taps do nothing. Every other item is routed
 * by its numeric id, mostly through the companion's navigate helper, which forwards the item's
 * isNeedLogin flag.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.IBaseLauncherProviderHelper
import com.zendenor.base.entity.WorkOrderTypeBeanNew
import com.alibaba.android.arouter.launcher.ARouter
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
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.storage.SpUtils
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.ui.findFragmentActivity
import com.zendenor.utils.ui.findLifecycleScope
import com.zendenor.utils.ui.loadDrawable
import com.zendenor.utils.ui.setClickDelay
import com.zendenor.utils.widget.AlphaTextView
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

class HomeMenuSubTextView(context: Context, attributes: AttributeSet? = null) :
    AlphaTextView(context, attributes) {
    /**
     * Resolved on first use from the hosting context. It stays null when that context is not a
     * ViewModelStoreOwner; ids 22 and 42, and id 5 with entrance tokens on, then do nothing on
     * click. Because ViewModelProvider returns one instance per owner, cells in the same activity
     * share the same CommonViewModel.
     */
    private val commonViewModel: CommonViewModel? by lazy {
        (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it).get(CommonViewModel::class.java) }
    }

    /**
     * The last bound bean. It is null until bind runs, and the click listener ignores taps while
     * it is null.
     */
    private var item: HomeMenuAuthBean? = null

    /**
     * Sets the label and the top compound drawable; the text becomes an empty string when name is
     * null. The work-order branch also writes businessModel back into data, replacing any earlier
     * value, so binding the same bean again reparses its JSON.
     */
    fun bind(data: HomeMenuAuthBean) {
        this.item = data
        text = data.name.orEmpty()
        if (IBaseHelper.isWorkOrderMenuEnabled() && data.businessType == 1) {
            // A null businessJson or any parse exception leaves businessModel null. A later tap
            // then goes to the placeholder screen instead of the work-order form.
            data.businessModel = data.businessJson?.let {
                try {
                    GsonUtils.fromJson<WorkOrderTypeBeanNew>(
                        it,
                        object : TypeToken<WorkOrderTypeBeanNew>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            }
            val navigationIconModel = data.businessModel?.iconUrl
            if (!navigationIconModel.isNullOrEmpty()) {
                // iconUrl is used as a mipmap resource name in this package, not as a URL.
                // getIdentifier returns 0 when no resource has that name, and the call below then
                // falls back to ticket_icon_1.
                val iconResId = context.resources.getIdentifier(
                    navigationIconModel,
                    "mipmap",
                    context.packageName
                )
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    if (iconResId != 0) context.getDrawable(iconResId) else context.getDrawable(R.mipmap.ticket_icon_1),
                    null,
                    null
                )
            } else {
                // A missing model or a blank iconUrl still gets the default work-order icon, so
                // every work-order cell shows an icon.
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    context.getDrawable(R.mipmap.ticket_icon_1),
                    null,
                    null
                )
            }
        } else {
            // Ordinary menus get their icon from getResIcon, keyed by the item id. A null drawable
            // leaves the cell without a top icon.
            val icon: Drawable? = context.loadDrawable(data.getResIcon(data.id))

            setCompoundDrawablesWithIntrinsicBounds(
                null,
                icon,
                null,
                null
            )
        }
    }


    /**
     * Fixed styling for every cell, followed by one click listener. The listener reads item at
     * click time, so a later bind call changes what a tap does without registering a new listener.
     */
    init {
        setTextColor(getResColor(R.color.c4))
        textSize = 12f
        compoundDrawablePadding = dp2px(6)
        gravity = Gravity.CENTER
        setClickDelay(600L)


        setOnClickListener {
            // Taps are dropped while canClick() reports false.
            if (!canClick()) return@setOnClickListener

            val item = item ?: return@setOnClickListener
            when {
                // Same test as in bind, so a work-order cell is routed by its parsed businessModel
                // rather than by its id.
                IBaseHelper.isWorkOrderMenuEnabled() && item.businessType == 1 -> {
                    if (item.businessModel != null) {
                        val activity = findFragmentActivity()
                        val navigationCallback = ARouterUtil.getNavigationCallback()
                        activity?.let {
                            // Opens the work-order form with is_login fixed to false, unlike
                            // navigate, which passes item.isNeedLogin. The form is chosen by
                            // formTemplateKey, titled with typeName and tagged with the model's
                            // id. Nothing happens when no FragmentActivity is found or the router
                            // is null.
                            ARouterUtil.getRouter()?.build("/work_order/CreateOrderAty")
                                ?.withBoolean("is_login", false)
                                ?.withBoolean(
                                    "login_back_to_current_page",
                                    false
                                )
                                ?.withInt(
                                    "form_template_id_key",
                                    item.businessModel!!.formTemplateKey
                                )
                                ?.withString(
                                    "title_key",
                                    item.businessModel!!.typeName
                                )
                                ?.withString(
                                    "cy_ticket_type_id_key",
                                    item.businessModel!!.id
                                )
                                ?.navigation(it, navigationCallback)
                        }
                    } else {
                        // A work-order cell whose JSON did not parse lands on the placeholder
                        // screen.
                        ARouterUtil.navigation("/scaffold/EmptyActivity")
                    }
                }

                else -> {
                    // Each listed id chooses its own destination, and the inline comments name the
                    // features. Any id not listed, such as 7 or 12, falls through to the
                    // placeholder screen at the end.
                    when (item.id) {
                        1 -> {
                            // Ids 1 and 11 go to helpers that take isNeedLogin directly instead of
                            // going through navigate.
                            IBaseLauncherProviderHelper.launchVisitorInviteAty(context, item.isNeedLogin)
                        }

                        2 -> { //物业服务
                            navigate(context, item, "/work_order/PropertyServiceAty")
                        }

                        3 -> { //访客增审
                            navigate(context, item, "/enterprise/VisitAuditAty")
                        }

                        4 -> { //企业认证
                            navigate(context, item, "/enterprise/CompanyAuthFlowAty")
                        }

                        5 -> { //扫码通行
                            // With entrance tokens enabled, a token is fetched in the view's
                            // lifecycle scope before the QR screen opens. If no scope is found or
                            // commonViewModel is null, the tap does nothing.
                            if (IBaseHelper.isEntranceTokenEnabled()) {
                                findLifecycleScope()
                                    ?.launch {
                                        commonViewModel
                                            ?.getEntranceToken()
                                            ?.let { resource ->
                                                if (resource.success) {
                                                    // Only a successful response with flag true and a
                                                    // non-null token saves the token before navigating.
                                                    // Flag true with a null token opens nothing. Every
                                                    // other result opens the same screen without saving
                                                    // anything.
                                                    if (resource.data?.flag == true) {
                                                        resource.data?.token?.let {
                                                            ITokenHelper.saveToken(it)
                                                            // Stores the value BaseConfig.getLast16Chars derives
                                                            // from the token under user_aes_key. It is written
                                                            // before navigate runs, so it is present when the QR
                                                            // screen is launched.
                                                            SpUtils.putString("user_aes_key", BaseConfig.getLast16Chars(it))
                                                            navigate(
                                                                context,
                                                                item,
                                                                "/entrance/qrEntranceAuthAtyCyNew"
                                                            )
                                                        }
                                                    } else {
                                                        navigate(
                                                            context,
                                                            item,
                                                            "/entrance/qrEntranceAuthAtyCyNew"
                                                        )
                                                    }
                                                } else {
                                                    navigate(
                                                        context,
                                                        item,
                                                        "/entrance/qrEntranceAuthAtyCyNew"
                                                    )
                                                }
                                            }
                                    }
                            } else {
                                // Tokens are off in this branch, so the route depends on
                                // useCyEntrance: true opens qrEntranceAuthAtyCyNew and false opens
                                // qrEntranceAuthAty.
                                if (ScaffoldHelper.useCyEntrance() && !IBaseHelper.isEntranceTokenEnabled()) {
                                    navigate(
                                        context,
                                        item,
                                        "/entrance/qrEntranceAuthAtyCyNew"
                                    )
                                } else {
                                    navigate(context, item, "/entrance/qrEntranceAuthAty")
                                }
                            }
                        }

                        6 -> { //访客预约
                            navigate(context, item, "/enterprise/VisitorAppointmentAty")
                        }

                        9 -> { //人脸识别
                            navigate(context, item, "/entrance/FaceRecognitionAty")
                        }

                        10 -> { //车辆通行
                            navigate(context, item, "/parking/ParkingAty")
                        }

                        11 -> {
                            RouterJump.openRecruitment(context, item.isNeedLogin)
                        }

                        28 -> { //订盒饭
                            navigate(context, item, "/bookMeal/boxBookListAty")
                        }

                        29 -> { //上报就餐
                            navigate(context, item, "/report_meal/ReportMealAty")
                        }

                        30 -> { //空间申请
                            navigate(context, item, "/vehicle_apply/ApplySpaceAty")
                        }

                        33 -> { //车辆申请
                            navigate(context, item, "/vehicle_apply/VehicleApplyAty")
                        }

                        34 -> { //办公用品申领
                            navigate(context, item, "/supplies_apply/SuppliesListAty")
                        }

                        35 -> { //员工住房申请
                            navigate(context, item, "/staff_home/StaffHomeAty")
                        }

                        36 -> { //站间联络转接申请
                            navigate(context, item, "/communication_transfer/TransferApplyAty")
                        }

                        37 -> { //临时工位申请
                            navigate(context, item, "/work_seat/TemporarySeatApplyAty")
                        }

                        39 -> { //便民服务申请
                            navigate(context, item, "/service/ConvenienceServicesAty")
                        }

                        40 -> {
                            navigate(context, item, "/office/OfficeRoomApplyAty")
                        }

                        41 -> {
                            navigate(context, item, "/employee_management/HandleAty")
                        }

                        42 -> {
                            // Ids 42 and 22 first run the company-auth check. MenuCallback and
                            // TicketCallback receive the result along with the context and item.
                            // Nothing runs when commonViewModel is null.
                            commonViewModel?.checkCompanyAuth(callback = MenuCallback(context, item))
                        }

                        22 -> {
                            commonViewModel?.checkCompanyAuth(callback = TicketCallback(context, item))
                        }

                        43 -> {
                            // Ids 43 and 45 ignore isNeedLogin and pass null as the second
                            // argument.
                            RouterJump.openMealOrder(context, null)
                        }

                        44 -> {//全部功能
                            navigate(context, item, "/scaffold/AllMenuAty")
                        }

                        45 -> {
                            RouterJump.openPointsMall(context, null)
                        }

                        46 -> {//车位抽签
                            // Builds the lottery page from the configured base URL. The uiparams
                            // value is already percent-encoded and is appended as is. No slash is
                            // inserted before h5, so the base URL must end with one.
                            val url = INetHelper.getBaseUrl() + "h5/vehicle-manage/" +
                                    "#/parkingLottery" +
                                    "?uiparams=%7B" +
                                    "%22isHide%22" +
                                    "%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue" +
                                    "%7D"
                            RouterJump.openUrl(context, url)
                        }

                        47 -> {//小程序直达
                            // The WeChat app id comes from an ARouter service lookup. If that
                            // lookup yields null, appId falls back to an empty string and
                            // registration and the request still go ahead.
                            val appMetaDataUtil: AppMetaDataUtil? by lazy { ARouter.getInstance().navigation(AppMetaDataUtil::class.java) }
                            val appId = appMetaDataUtil?.wxAppId ?: ""
                            val iwxApi =
                                WXAPIFactory.createWXAPI(
                                    context,
                                    appId
                                )
                            iwxApi.registerApp(appId)
                            val miniProgramReq: WXLaunchMiniProgram.Req =
                                WXLaunchMiniProgram.Req()
                            // The item's appId is the mini program's user name and appUrl is its
                            // start path. These are the item's own fields, separate from the app's
                            // WeChat app id used above.
                            miniProgramReq.userName = item.appId
                            miniProgramReq.path = item.appUrl
                            miniProgramReq.miniprogramType = 0
                            iwxApi.sendReq(miniProgramReq)
                        }

                        48 -> {//H5直达
                            // Ids 48 and 49 both open the item's own URL and do nothing when
                            // appUrl is null.
                            item.appUrl?.let {
                                RouterJump.openUrl(context, it)
                            }
                        }
                        //H5直达
                        49 -> {
                            item.appUrl?.let {
                                RouterJump.openUrl(context, it)
                            }
                        }

                        else -> {
                            // Placeholder screen for every id not listed above.
                            ARouterUtil.navigation("/scaffold/EmptyActivity")
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared route builder for most ids. It sets is_login from item.isNeedLogin, always sets
         * login_back_to_current_page to false, and navigates with the shared callback. A null
         * context or a null router skips navigation without any error. Being private in the
         * companion, it can only be called from inside this class.
         */
        private fun HomeMenuSubTextView.navigate(context: Context?, item: HomeMenuAuthBean, path: String) {
            context?.let {
                val isLogin = item.isNeedLogin
                val callback = ARouterUtil.getNavigationCallback()
                ARouterUtil.getRouter()?.build(path)
                    ?.withBoolean("is_login", isLogin)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(it, callback)
            }
        }
    }
}
