/*
 * Gathers app-wide settings in one singleton: page URLs built on the network base URL, the
 * signed-in user's stored profile and flags, a chart palette, and a long list of constant keys and
 * codes. Each property with a getter re-reads its source on every access, so newly saved
 * preferences or a changed token are seen without any refresh step. Login state comes from the
 * token helper, and the tourist-mode check combines it with a flag from the base helper. The H5
 * URL lookups go through initH5Urls, which runs the loading block on the IO dispatcher and then
 * picks entries by name.
 */
package com.zendenor.base.config

import android.graphics.Color
import com.zendenor.base.R
import com.zendenor.base.entity.GenderEntity
import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.app.AppForegroundChecker
import com.zendenor.utils.app.getResString
import com.zendenor.utils.storage.SpHelper
import com.zendenor.utils.storage.SpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BaseConfig {
    /**
     * Rebuilt on every read from the current base URL. The appended path has no leading slash, so
     * the base URL is expected to end with one: a base ending in "/" gives
     * ".../html/agreement.html".
     */
    val userAgreementUrl: String
        get() =  INetHelper.getBaseUrl() + "html/agreement.html"

    /**
     * A second form of the agreement page, addressed by a query parameter instead of a static HTML
     * file; it is also rebuilt on each read.
     */
    val userAgreementUrl2: String get() = INetHelper.getBaseUrl() + "h5/protocol?type=user"

    val privacyPolicyUrl: String
        get() =  INetHelper.getBaseUrl() + "html/privacy-policy.html"

    /**
     * Privacy counterpart of userAgreementUrl2, differing only in the type query value.
     */
    val privacyPolicyUrl2: String get() = INetHelper.getBaseUrl() + "h5/protocol?type=privacy"

    /**
     * Nine colors, each with alpha 217 of 255 (about 85% opaque), so chart slices stay slightly
     * translucent. Unlike the getters above, this list is built once, when the object is first
     * used.
     */
    val pieColors: List<Int> = listOf(
        Color.argb(217, 91, 143, 249),
        Color.argb(217, 90, 216, 166),
        Color.argb(217, 93, 112, 146),
        Color.argb(217, 246, 189, 22),
        Color.argb(217, 232, 104, 74),
        Color.argb(217, 109, 200, 236),
        Color.argb(217, 255, 157, 77),
        Color.argb(217, 38, 154, 153),
        Color.argb(217, 255, 153, 195),
    )

    /**
     * takeLast keeps the whole string when it is shorter than 16 characters, so a 10-character
     * token comes back unchanged and an empty token gives an empty string.
     */
    fun getLast16Chars(token: String): String {
        return token.takeLast(16)
    }


    /**
     * Read from IBaseHelper on every access rather than cached.
     */
    val appSource: Int
        get() = IBaseHelper.getAppSource()
    /**
     * Reads the id fresh each time. A blank result triggers AppForegroundChecker.check() as a side
     * effect, so repeated reads while the id is blank repeat that call.
     */
    val deviceId: String
        get() {
            val id = IBaseHelper.getDeviceId()
            // 设备id为空时触发处理，但仍返回当前值
            if (id.isBlank()) {
                AppForegroundChecker.check()
            }
            return id
        }
    /**
     * These SpHelper reads default to an empty string and are cast to String, so they need
     * getString to return a non-null value. userMobile below keeps the nullable result instead.
     */
    val tokenKey: String
        get() = SpHelper.getString("user_aes_key", "") as String

    val companyId: String
        get() = SpHelper.getString("user_cur_company_id", "") as String
    val companyName: String
        get() = SpHelper.getString("user_cur_company_name", "") as String
    /**
     * Read through SpUtils rather than SpHelper. With no stored id it returns DEFAULT_USER_ID,
     * -1000, which is the same value as INVALID_DATA.
     */
    val userId: Int
        get() = SpUtils.getInt("user_id", DEFAULT_USER_ID)
    val userHeader: String
        get() = SpHelper.getString("user_header_url", "") as String
    val realName: String
        get() = SpHelper.getString("user_real_name", "") as String
    val userMobile: String?
        get() = SpHelper.getString("user_mobile_key", "")
    val userName: String
        get() = SpHelper.getString("user_name_key", "") as String

    /**
     * Stays false until the stored flag is set, so a fresh install counts as not having agreed.
     */
    val isAgreeLoad: Boolean
        get() = SpUtils.getBoolean("user_agree_all_protocol", false)
    val privacyversions: String
        get() = SpHelper.getString("user_privacy_code", "") as String

    /**
     * 是否支持游客模式
     */
    val isSupportTouristMode: Boolean get() = IBaseHelper.isSupportTouristMode()

    /**
     * Logged in means only that the stored token is non-blank, so a token made of spaces counts as
     * logged out.
     */
    val isLogin: Boolean
        get() = !ITokenHelper.getToken().isBlank()

    /**
     * 游客模式且没登录
     */
    val isTouristNotLogin: Boolean
        get() = isSupportTouristMode && !isLogin
    /**
     * Female is listed first with code 2, then male with code 1. A new list is built on each
     * access, with labels taken from string resources.
     */
    val genderList: List<GenderEntity>
        get() = listOf(GenderEntity(2, getResString(R.string.base_female)), GenderEntity(1, getResString(R.string.base_male)))

    /**
     * Moves loadH5UrlsBlock onto Dispatchers.IO and suspends the caller until it returns. force is
     * passed straight through, and a null result reaches callers unchanged.
     */
    suspend fun initH5Urls(force:Boolean = false): List<H5UrlEntity>? {
        return withContext(Dispatchers.IO){
            loadH5UrlsBlock(force)
        }
    }

    /**
     * Calls initH5Urls with force false and returns the configurationValue of the first entry
     * named "meeting_record_url". A null list, no match or a null value all give an empty string.
     */
    suspend fun agendaOfMeetingH5Url():String{
        return initH5Urls()?.find {
            it.name == "meeting_record_url"
        }?.configurationValue?:""
    }

    /**
     * Same lookup as agendaOfMeetingH5Url, here for the "activity_register_url" entry; each call
     * goes through initH5Urls again.
     */
    suspend fun activityWriteOffH5Url():String{
        return initH5Urls()?.find {
            it.name == "activity_register_url"
        }?.configurationValue?:""
    }
    /**
     * The string constants from here on act as keys, and the string value, not the constant name,
     * decides which entry is addressed. Two constants with equal values therefore share one entry.
     */
    const val IS_OFF_LINE_KEY = "is_off_line_key"
    const val KEY_ORDER_ID = "key_order_id"
    const val KEY_ID = "key_id"
    const val KEY_ORDER_NO = "key_order_no"
    const val KEY_LOGO_URL = "key_logo_url"
    const val KEY_CLOSE = "key_close"
    const val KEY_IS_EDIT = "key_is_edit"
    const val KEY_SIGN_IN = "key_is_sign"
    const val KEY_REFRESH_ORDER_DETAILS = "key_refresh_order_details"
    const val KEY_TIME = "key_time"
    const val KEY_GOODS_ID = "key_goods_id"
    const val KEY_DEVICE_ID = "key_device_id"
    const val KEY_GOODS_PRICE = "key_goods_price"
    const val KEY_GOODS_Status = "key_goods_status"
    const val KEY_GOODS_isDepositFree = "key_goods_isDepositFree"
    const val SHOW_TODO_NUM_KEY = "show_todo_num_key"

    const val KEY_SOURCE = "key_source"


    const val REFRESH_KEY = "refresh_key"
    const val CODE_KEY = "code_key"
    const val NUM_KEY = "num_key"
    const val SHOW_LOADING_START_KEY = "show_loading_start_key"
    const val TICKET_TYPE_ID_KEY = "ticket_type_id_key"
    const val CY_TICKET_TYPE_ID_KEY = "cy_ticket_type_id_key"
    const val MESSAGE_ID_KEY = "message_id_key"
    const val MALL_URL_KEY = "mall_url_key"
    const val PICK_UP_ADDRESS_KEY = "pick_up_address_key"
    const val DETAIL_ROUTE_PATH_KEY = "detail_route_path_key"
    const val DELIVERY_WAY_KEY = "delivery_way_key"
    const val KEY_TICKET_SN = "key_ticket_sn"
    const val CARD_ID_KEY = "card_id_key"
    const val VISIT_ID_KEY = "visitId_key"
    const val NODE_ID_KEY = "node_id_key"
    const val FORM_DETAIL_ID_KEY = "form_detail_id_key"
    const val FORM_TEMPLATE_ID_KEY = "form_template_id_key"
    const val AUDIT_STATUS_KEY = "audit_status_key"
    const val POS_AT_LIST_KEY = "pos_at_list_key"
    const val SCROLL_ENABLE_KEY = "scroll_enable_key"
    const val RESET_KEY = "reset_key"
    const val TEMPLATE_CODE_KEY = "template_code_key"
    const val POS_KEY = "pos_key"
    const val SINGLE_SELECT_KEY = "single_select_key"
    const val STATUS_KEY = "status_key"
    const val NAME_KEY = "name_key"
    const val COVER_KEY = "cover_key"
    const val POINT_KEY = "point_key"
    const val ACTION_KEY = "action_key"
    const val ACTION_NAME_KEY = "action_name_key"
    const val REGION_ID = "region_id"
    const val IS_Distribute_KEY = "is_distribute_key"
    const val KEY_ADDRESS_BEAN = "address_bean"
    const val SHOW_MULTI_STATUS_LAYOUT_KEY = "show_multi_status_layout_key"
    const val MAIN_PAGE_SHARE_KEY = "share_form_other"
    const val SUCCESS_KEY = "success_key"
    const val AUTO_CREATE_KEY = "auto_create_key"
    const val MAIN_PAGE_TO_JUMP_TYPE_KEY = "browser_type_key"
    const val MAIN_PAGE_TO_JUMP_H5_URL_KEY = "browser_h5_url_key"
    const val MAIN_PAGE_TO_JUMP_SN_KEY = "browser_sn_key"
    const val MAIN_PAGE_TO_JUMP_ID_KEY = "browser_id_key"
    const val MAIN_PAGE_SHOW_CONTENT = "showContent"
    const val FORM_SUBMIT_SUCCESS_KEY = "form_submit_success_key"
    const val TITLE_KEY = "title_key"
    const val KEY_WEB_URL = "key_web_url"
    const val KEY_STRING_EXTRA = "key_string_extra"
    const val KEY_BUNDLE = "key_bundle"
    const val KEY_BOOLEAN = "key_boolean"
    const val WORK_ORDER_RECORD_HANDLED = "handled"

    const val MAIN_PAGE_TO_LOGIN_KEY = "to_login"
    const val TASK_ENTITY_KEY = "task_entity_key"
    /**
     * Fallback for userId; it shares the value -1000 with INVALID_DATA.
     */
    const val DEFAULT_USER_ID = -1000
    const val LOGIN_SUCCESS_CALLBACK_KEY = "login_success_callback_key"
    const val MAIN_PAGE_CLEAR_LOGIN_STACK_KEY = "clear_login_stack"
    const val CLEAR_ALL_LOGIN_STACK_KEY_2_TARGET_PATH = "clear_all_login_stack_key_2_target_path"
    const val WORK_ORDER_RECORD_TO_DO = "todo"
    const val WORK_ORDER_RECORD_TEAM = "team"
    const val WORK_TEAM_HANDLE = "teamHandle"
    const val WORK_ORDER_RECORD_distribute = "distribute"
    const val WORK_TEAM_COUNT = "count"
    const val INVALID_DATA = -1000
    const val UN_READ_WORK_ORDER_MESSAGE_TYPE = 100
    const val UN_READ_ENTERPRISE_MESSAGE_TYPE = 900
    /**
     * The downloading notification uses id 1 and the download-complete notification uses id 2, so
     * the two can be shown or cancelled separately.
     */
    const val APK_DOWNLOAD_COMPLETE_NOTIFICATION_ID = 2
    const val MAIN_PAGE_GO_HONE = "goHome"

    const val MAIN_PAGE_EXIT_APP_KEY = "exit"
    const val MAIN_PAGE_GO_MINE = "goMine"
    const val WORK_ORDER_RECORD_LAUNCH = "launch"


    const val KEY_INT_VIEW_PAGER_ITEM = "key_int_view_pager_item"

    const val KEY_MESSAGE_TYPE = "key_message_type"
    const val KEY_MESSAGE_TYPE_NAME = "key_message_type_name"
    const val SCAN_QR_RESULT_KEY = "scan_qr_result_key"
    const val SCAN_QR_PARSING_RESULT_BY_USER = "scan_qr_parsing_result_by_self"
    const val SCAN_QR_AUTO_FINISH = "scan_qr_auto_finish"
    const val PLAN_NAME_KEY = "plan_name_key"
    const val APK_DOWNING_APK_NOTIFICATION_ID = 1
    const val DEVICE_TYPE = 1
    const val IS_COMMING_GONE_MENU = "is_comming_gone_menu"
    const val IS_REGISTER = "is_registered"

    const val WORK_ORDER_MESSAGE_TYPE = 1
    const val KEY_PATH = "key_path"
    const val KEY_NAME = "key_name"
    const val KEY_FIX_HEIGHT = "key_fix_height"
    const val KEY_COLLECT_HTML_IMG = "key_collect_html_img"


    const val KEY_FORM_ID = "key_form_id"
    const val KEY_STRING_ID = "key_string_id"
    /**
     * DELIVERY_WAY (1) and PICK_UP_WAY (2) are distinct Int codes, unlike DELIVERY_WAY_KEY, which
     * is a string key.
     */
    const val DELIVERY_WAY = 1
    const val KEY_STRING_NAME = "key_string_NamebyGroup"
    const val PICK_UP_WAY =2
    const val KEY_GROUP_NAME = "key_group_name"
    const val KEY_GROUP_ID = "key_group_id"
    const val REGION_ID_KEY = "region_id_key"
    const val KEY_SHOW_INDICATOR = "key_show_indicator"
    const val VISITOR_RECORDER_KEY = "visitor_recorder_key"
    const val DOWN_APK_CHANNEL_ID = "down_apk_channel_id"
    const val ENTERPRISE_MESSAGE_TYPE = 9
    const val TYPE_KEY = "type_key"
    /**
     * Has the same value as TYPE_KEY, so a value put under one constant is read back under the
     * other.
     */
    const val MESSAGE_TYPE_KEY = "type_key"
    const val KEY_SHOW_TITLE_BAR = "key_show_title_bar"
    const val LOAD_DATA_ON_VIEW_CREATE = "load_data_on_view_create"
    const val IS_PATROL_KEY = "is_patrol_key"
    const val KEY_ORDER_LIST_ATY_TABS = "key_order_list_aty_tabs"
    const val IS_PROPERTY_SERVICE_KEY = "is_property_service_key"
    const val KEY_ADMIN = "key_admin"
    const val TICKET_KEY_FLOW_SN = "key_work_flow_sn"
    const val TICKET_KEY_WORK = "key_work_merge"
    const val WORK_KEY_TYPE = "key_work_type"
    const val WORK_MERGE_TYPE = "key_work_merge_type"
    const val WORK_START_DATA = "key_work_start_data"
    const val WORK_END_DATA = "key_work_end_data"
    const val WORK_IS_SHOW_SEARCH = "key_work_is_show_search"
    const val KEY_ROOM_ID = "key_room_id"
    const val KEY_SERVICE_ID = "key_service_id"
    const val KEY_RICH_BEAN = "key_rich_bean"
    const val KEY_JSON = "key_json"
    const val KYE_FLOW_SN = "key_flow_sn"

    const val KEY_PAY_INFO_BEAN = "key_pay_info_bean"
    const val KEY_PAY_PARAMETERS = "pay_parameters"

    const val TASK_SN_KEY = "task_sn_key"
    const val TASK_ID_KEY = "task_id_key"

    const val KEY_MONTH_CARD_ID = "key_month_card_id"

    /**
     * The key string differs from the constant name, so lookups must use the constant or its exact
     * value "work_order_use_v2".
     */
    const val IS_USE_V2 = "work_order_use_v2"
    const val VIDEO_ID_KEY = "video_id_key"
    const val KEY_SHOW_STATUS_LOADING = "key_show_status_loading"
    const val KEY_MEETING_EXTRA = "key_meeting_extra"
    const val KEY_TYPE_BUSINESS = "key_type_business"
    const val KEY_TYPE_RAND = "key_type_rand"
    const val KEY_FANS_TYPE = "key_fans_type"

}
