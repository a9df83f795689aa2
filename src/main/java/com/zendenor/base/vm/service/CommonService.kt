/*
 * Declares one Retrofit interface. Its companion object holds every endpoint path as a
 * compile-time constant, and each method binds one of those paths to an HTTP verb, its query, path
 * or body arguments, and a typed response. A Retrofit instance turns the annotations into an
 * implementation. Calling a method only builds a Call, and nothing is sent until that Call is
 * executed or enqueued. Most responses are wrapped in BaseData; only refreshToken uses the
 * Resource wrapper instead.
 */
package com.zendenor.base.vm.service

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.AttentionStatusBean
import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.AuthBuildsBean
import com.zendenor.base.bean.AuthFollowssBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CodeBuildBean
import com.zendenor.base.bean.DefaultBean
import com.zendenor.base.bean.DisCoveryTabData
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.bean.EnumValueBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.GroupBean
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.base.bean.GroupUserBean
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.MergeWorkBean
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.bean.QrCodeValueBean
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.bean.UserInfo
import com.zendenor.base.bean.UserListBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.base.entity.DirectUploadEntity
import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.OssToken
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.entity.WorkLocationEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.net.entity.Resource
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit declarations for the shared endpoints. Each method returns a Call that can be executed
 * or enqueued only once, so a retry needs call.clone(). Kotlin default arguments are evaluated at
 * the call site on every call, so defaults such as BaseConfig.userId pick up the current value each
 * time.
 */
interface CommonService {

    /**
     * Annotation arguments must be compile-time constants, so the paths are const val. None starts
     * with a slash, so Retrofit resolves each one against the base URL and keeps the base URL's
     * own path segments. A leading slash would replace that base path. Versioned variants such as
     * v1, v2 and v3 of one resource sit side by side as separate constants.
     */
    companion object {
        const val CY_ISSHOW_REGISTER = "usr/v1/app/users/register/config"
        const val REGISTER_CY = "usr/v1/app/users/register"
        const val PIC_CODE_BUILDING = "sys/v1/captcha.jpg"
        const val USER33 = "usr/v1/users/bytoken"
        const val USER3 = "usr/v3/users/bytoken"
        const val USER = "usr/v1/users/{id}"
        const val USER2 = "usr/v3/users/{id}"
        const val USERS_UPDATE_PHONE = "usr/v1/users/update-phone"
        const val USERS_CANCLE_PHONE = "usr/v1/users/cancel-phone"
        const val IS_SELECT_CY = "ent/v1/company-users/is-cy"

        const val REFRESH_TOKEN = "sys/v1/refreshToken"
        const val REFRESH_TOKEN_COMPANY = "sys/v1/refreshTokenCompany"
        const val REFUSE_REASON_LIST = "vit/v1/dicts"

        const val LIST_POST = "sys/v1/org-position-down-list"
        const val AUTH_BUILDS_FLOOW_LIST = "usr/v1/auth-floor"
        const val DEFAULT_FLOOR_SAVE = "usr/v1/default-floor/save"
        const val FLOOR_CLEAR = "usr/v1/default-floor/clear"

        const val USER_LIST_PAGE = "community/v1/user-page"
        const val USER_COMPANY_LIST_CHUANYIN = "ent/v1/companys/auth-list"
        const val AUTH_BUILDS_LIST = "usr/v1/auth-builds"
        const val USER_COMPANY_LIST = "ent/v1/company-user-list"
        const val IS_ORGANIZATION = "sys/v1/org/user/verify"

        const val LOAD_RESOURCE_NODE = "office/v1/resource/resource-node"
        /**
         * LOAD_RESOURCE_NODE2 is shared by loadResourceNode2 and loadResourceNode3. Those two
         * methods differ only in that loadResourceNode2 gives deptId a null default.
         */
        const val LOAD_RESOURCE_NODE2 = "officestation/v1/station/station-node"
        const val MY_RESOURCE_LISTS = "resource/v1/app-resource-type/list-page"
        const val ENUM_LIST = "resource/v1/resource-indent/enum-list"
        const val ENUM_LIST2 = "biz/v1/enum-list"
        const val ORDER_WX_PAY2 = "resource/v1/app/resource-indent-wxpay/{orderNo}"

        const val ENTRANCE_QR_CODE_NEW = "vit/v1/visitor/code/employee"
        const val CODE_BUILDING = "vit/v1/visitor/code/building"
        const val CODE_FLOOR = "vit/v1/visitor/code/floor"

        const val DISCOVER_ACTIVITY = "activity/v1/activity-list"
        const val LIST_ACTIVITY2 = "activity/v2/activity-list"
        const val TRIGGER_INTEGRAL_TASK = "point/v1/point"
        const val MY_SCORE = "point/v1/app/point-my"


        const val TICKET_TYPES = "tik/v1/ticket-types-list"
        const val TICKET_TYPES_3 = "tik/v1/app/ticket-types-list"
        const val TICKET_TYPES_BY_ID = "tik/v1/app/ticket-type-list/by-region"
        /**
         * TICKET_TYPES_1 holds the same text as TICKET_TYPES, so loadTicketTypes and
         * loadTicketTypes1 build identical requests for identical arguments.
         */
        const val TICKET_TYPES_1 = "tik/v1/ticket-types-list"

        const val WORK_ORDER_MERGE = "tik/v1/app/ticket-merge"
        const val WORK_ORDER_MERGE_MORE = "tik/v1/app/ticket-merge/assistant"
        const val WORK_ORDER_MERGE_LIST = "tik/v1/app/ticket-data/merge"

        const val REGION_LIST = "tik/v1/app/region-list"
        const val REGION_LIST1 = "patrol/v1/patrol-ops/region/by-task"
        const val REGION_LIST_ENT = "ent/v1/auth-region"

        const val SEND_MSG = "sys/v1/mes/sendMsg"
        const val SEND_MSGV2 = "sys/v2/mes/sendMsg"
        const val SEND_MSGV3 = "sys/v3/mes/sendMsg"
        const val TYPE_MESSAGE_LIST = "common/v1/message-notices/type-list"
        const val CY_TYPE_MESSAGE_LIST = "common/v2/message-notices/type-list"
        const val NOTICE_COUNT = "common/v1/message-notices/unread-count"
        const val ANNOUNCEMENTS_LIST = "consult/v1/app/notice-page"

        const val INFO_GROUP_USER = "community/v1/group/{groupId}"
        const val GROUP_LIST_PAGE = "community/v1/group/user/page"
        const val GROUP_LIST = "community/v1/group/user"

        const val AD_LIST = "advertise/v1/app/advertisement/list"
        const val AD_CLICK_COUNT = "advertise/v1/app/advertisement/count"

        const val ACTIVE_LOG = "usr/v1/app/user-active-log"
        const val LOAD_WORK_LOCATION = "commovemachine/v1/station-list"
        /**
         * This path is bound to queryUserByPhone2, which parses the reply as UserByPhoneEntity
         * rather than as the WorkLocationEntity list returned by loadWorkLocation.
         */
        const val LOAD_WORK_LOCATION2 = "commovemachine/v2/station-list"

        const val INFORMATION_LIST = "consult/v1/consult-list"
        const val DISCOVER_CQCY_LIST_TYPE_ACTIVITY = "consult/v1/app/consult-type-list"
        const val INFORMATION_LIST2 = "consult/v1/app/consult-page"

        const val INFO_ATTENTION_LIST = "topic/v1/info-attention-list"
        const val INFO_ATTENTION_USER = "topic/v1/info-attention/{userId}"
        const val TOPIC_ATTENTION = "topic/v1/info-attention"
        const val TOPIC_ATTENTION_GROUP = "community/v1/attention"

        const val LOAD_PRESIDENT_LIST = "meetingroom/v1/meeting-president-list"
        const val LOAD_DEVICE_LIST = "meetingroom/v1/meeting-device-list"
        const val ORDER_WX_PAY = "meetingroom/v1/app/order-wxpay/{orderNo}"

        const val H5_URL_LIST = "sys/v1/configuration/queryUrl"

        const val LIST_ORG = "sys/v3/org/list"
        const val LOAD_ORG_LIST = "sys/v1/org/array-list"
        const val QUERY_USER_BY_PHONE = "sys/v1/org-user-apply/user-info"

        const val LOAD_OFFICETATION_LIST = "officestation/v1/station/station/list"

        const val DIRECT_UPLOAD_IMG = "common/v1/file-upload"
        const val DIRECT_UPLOAD_VIDEO = "common/v1/video-upload"
        const val ossToken ="common/v1/oss-tokens"

    }

    /**
     * A null orgId is left out of the query entirely, so the request goes to the bare path with no
     * orgId key.
     */
    @GET(LIST_POST)
    fun listPost(@Query("orgId") orgId: String?): Call<BaseData<List<PostEntity>>>

    @GET(AUTH_BUILDS_FLOOW_LIST)
    fun getFloowsList(@Query("paramBuildId") paramBuildId: Int): Call<BaseData<List<AuthFollowssBean>>>

    @POST(DEFAULT_FLOOR_SAVE)
    fun defaultFloorSave(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    @POST(FLOOR_CLEAR)
    fun floorClear(): Call<BaseData<FlagBean>>

    /**
     * For example, getUserPageList("g1", "1", 1, 20) builds
     * user-page?groupId=g1&auditStatus=1&pageNum=1&pageSize=20. isAdmin is appended only when a
     * non-null value is passed.
     */
    @GET(USER_LIST_PAGE)
    fun getUserPageList(
        @Query("groupId") groupId: String,
        @Query("auditStatus") auditStatus: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("isAdmin") isAdmin: String? = null
    ): Call<BaseData<ListResponse<UserListBean>>>

    @GET(USER_COMPANY_LIST_CHUANYIN)
    fun getUserCompanyList2(): Call<BaseData<List<UserCompanyBean>>>

    @GET(AUTH_BUILDS_LIST)
    fun getAuthBuildsList(): Call<BaseData<List<AuthBuildsBean>>>

    /**
     * All three parameters must be supplied, but a null deptId or parentId drops that key from the
     * query. nodeType is an Int and is always sent.
     */
    @GET(LOAD_RESOURCE_NODE2)
    fun loadResourceNode3(
        @Query("deptId") deptId: String?,
        @Query("parentId") parentId: Long?,
        @Query("nodeType") nodeType: Int
    ): Call<BaseData<List<ResourceNodeEntity>>>

    /**
     * The response maps each string key to a list of EnumBean. getEnumList2 parses the same shape
     * from ENUM_LIST2.
     */
    @GET(ENUM_LIST)
    fun getEnumList(): Call<BaseData<Map<String, List<EnumBean>>>>

    @GET(CODE_BUILDING)
    fun getCodeBuilding(): Call<BaseData<List<CodeBuildBean>>>

    /**
     * buildingId is a non-null Int, so it is always present in the query.
     */
    @GET(CODE_FLOOR)
    fun getCodeFloor(@Query("buildingId") buildingId: Int): Call<BaseData<DefaultBean>>

    @GET(LIST_ACTIVITY2)
    fun listActivity2(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<ActivityListEntity2>>>

    /**
     * status defaults to 2 and userId to BaseConfig.userId at call time. A null region id drops the
     * regionId parameter from the query.
     */
    @GET(TICKET_TYPES_BY_ID)
    fun loadTicketTypesById(
        @Query("status") status: Int = 2,
        @Query("userId") userId: Int = BaseConfig.userId,
        @Query("regionId") loactionId: String? = null
    ): Call<BaseData<List<WorkOrderTypeBean>>>

    @POST(WORK_ORDER_MERGE_MORE)
    fun mergeFlowSnMore(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    @POST(WORK_ORDER_MERGE)
    fun mergeFlowSn(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * site has a default but sits before pageNum and pageSize. Skipping it therefore forces named
     * arguments, as in getWorkMergeList("t", "sn", pageNum = 1, pageSize = 20), which sends no
     * site key.
     */
    @GET(WORK_ORDER_MERGE_LIST)
    fun getWorkMergeList(
        @Query("ticketTypeId") ticketTypeId: String,
        @Query("ticketSn") ticketSn: String,
        @Query("site") site: String? = null,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<MergeWorkBean>>>

    /**
     * Calling getRegionList1() with no argument sends the request with no taskId in the query.
     */
    @GET(REGION_LIST1)
    fun getRegionList1(@Query("taskId") taskId: String? = null): Call<BaseData<List<RegionBean>>>


    @Multipart
    @POST(DIRECT_UPLOAD_VIDEO)
    fun directUploadVideo(@Part part: List<MultipartBody.Part>): Call<BaseData<DirectUploadEntity>>

    @GET(LOAD_PRESIDENT_LIST)
    fun loadPresidentList(): Call<BaseData<List<PresidentEntity>>>

    @GET(LOAD_DEVICE_LIST)
    fun loadDeviceList(): Call<BaseData<List<DeviceEntity>>>

    /**
     * Path values are URL-encoded by default, so a "/" in orderNo becomes %2F instead of adding a
     * path segment. getOrderWxPayInfo2 differs only by using the ORDER_WX_PAY2 path.
     */
    @GET(ORDER_WX_PAY)
    fun getOrderWxPayInfo(@Path("orderNo") orderNo: String): Call<BaseData<PayParameters>>

    @GET(ORDER_WX_PAY2)
    fun getOrderWxPayInfo2(@Path("orderNo") orderNo: String): Call<BaseData<PayParameters>>

    @GET(H5_URL_LIST)
    fun h5Urls(): Call<BaseData<List<H5UrlEntity>>>

    /**
     * deptId defaults to null, so the key is left out unless a value is given. parentId has no
     * default and must still be passed, although it may be null.
     */
    @GET(LOAD_RESOURCE_NODE2)
    fun loadResourceNode2(
        @Query("deptId") deptId: String? = null,
        @Query("parentId") parentId: Long?,
        @Query("nodeType") nodeType: Int
    ): Call<BaseData<List<ResourceNodeEntity>>>

    @GET(LOAD_WORK_LOCATION)
    fun loadWorkLocation(@Query("phone") phone: String): Call<BaseData<List<WorkLocationEntity>>>

    /**
     * phone is non-null and always sent. An empty string still sends phone= with an empty value.
     */
    @GET(LOAD_WORK_LOCATION2)
    fun queryUserByPhone2(@Query("phone") phone: String): Call<BaseData<UserByPhoneEntity>>

    @GET(QUERY_USER_BY_PHONE)
    fun queryUserByPhone(@Query("phone") phone: String): Call<BaseData<UserByPhoneEntity>>

    /**
     * This builds the same query shape as loadResourceNode2 minus deptId, against
     * LOAD_RESOURCE_NODE.
     */
    @GET(LOAD_RESOURCE_NODE)
    fun loadResourceNode(
        @Query("parentId") parentId: Long?,
        @Query("nodeType") nodeType: Int
    ): Call<BaseData<List<ResourceNodeEntity>>>

    @GET(IS_SELECT_CY)
    fun getIsSlectCy(): Call<BaseData<FlagBean>>

    /**
     * The data type is Any, so its runtime shape is whatever the configured converter produces,
     * and callers must check it before use.
     */
    @GET(IS_ORGANIZATION)
    fun isOrganization(): Call<BaseData<Any>>

    @GET(LIST_ORG)
    fun listOrg(@Query("orgName") orgName: String?): Call<BaseData<List<OrgEntity>>>

    /**
     * Unlike listOrg, this method can be called with no argument and then sends no orgName. The
     * two methods also hit different paths, LIST_ORG and LOAD_ORG_LIST.
     */
    @GET(LOAD_ORG_LIST)
    fun loadOrgList(@Query("orgName") orgName: String? = null): Call<BaseData<List<OrgEntity>>>

    /**
     * A string template made only of a const is itself a constant expression. It is therefore
     * accepted in the annotation and equals REFRESH_TOKEN_COMPANY.
     */
    @GET("${REFRESH_TOKEN_COMPANY}")
    fun getRefreshTokenCompany(): Call<BaseData<FlagBean>>

    /**
     * This takes no id or userId, unlike loadUser and loadUser2. It differs from loadUser33 only
     * in the v3 path.
     */
    @GET(USER3)
    fun loadUser3(): Call<BaseData<UserInfo>>

    /**
     * id fills the path and userId goes in the query. Both are sent, and userId defaults to
     * BaseConfig.userId read at call time.
     */
    @GET(USER2)
    fun loadUser2(
        @Path("id") id: Int,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<UserInfo>>



    //vit
    @GET(REFUSE_REASON_LIST)
    fun getNewEnumList(): Call<BaseData<Map<String, EnumValueBean>>>

    /**
     * The default "2" is sent unless overridden. The parameter is non-null, so authStatus is
     * always present in the query.
     */
    @GET(USER_COMPANY_LIST)
    fun getUserCompanyList(@Query("authStatus") authStatus: String = "2"): Call<BaseData<List<UserCompanyBean>>>

    /**
     * Both ids are non-null Ints, so both keys are always sent.
     */
    @GET(ENTRANCE_QR_CODE_NEW)
    fun getQrcodeNew(
        @Query("buildingId") buildingId: Int,
        @Query("floorId") floorId: Int
    ): Call<BaseData<QrCodeValueBean>>





    @GET(DISCOVER_ACTIVITY)
    fun getActivityList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<ActivityItemBean>>>

    @POST(TRIGGER_INTEGRAL_TASK)
    fun triggerIntegralTask(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * With no argument, userId comes from BaseConfig.userId at the moment of the call.
     */
    @GET(MY_SCORE)
    fun getMyScore(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<MyScoreBean>>

    //ticket
    @GET(TICKET_TYPES)
    fun loadTicketTypes(
        @Query("status") status: Int = 2,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<List<WorkOrderTypeBean>>>

    /**
     * This has the same parameters and defaults as loadTicketTypes, but the path is under
     * tik/v1/app.
     */
    @GET(TICKET_TYPES_3)
    fun loadTicketTypes3(
        @Query("status") status: Int = 2,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<List<WorkOrderTypeBean>>>

    @GET(TICKET_TYPES_1)
    fun loadTicketTypes1(
        @Query("status") status: Int = 2,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<List<WorkOrderTypeBean>>>

    @GET(REGION_LIST)
    fun getRegionList(): Call<BaseData<List<RegionBean>>>



    /**
     * sendMsg, sendMsgV2 and sendMsgV3 take the same kind of body and return the same type. Only
     * the v1, v2 or v3 path differs.
     */
    @POST(SEND_MSG)
    fun sendMsg(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The query key comes from the annotation, not from the Kotlin name, so messageType is sent as
     * type=. getTypeMessageListCy does the same against the v2 path.
     */
    @GET(TYPE_MESSAGE_LIST)
    fun getTypeMessageList(@Query("type") messageType: Int): Call<BaseData<List<MessageTypeBean>>>

    @POST(SEND_MSGV2)
    fun sendMsgV2(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    @POST(SEND_MSGV3)
    fun sendMsgV3(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * messageType is sent as a string. The reply is parsed as a map from string keys to Int
     * counts.
     */
    @GET(NOTICE_COUNT)
    fun noticeCount(@Query("messageType") messageType: String): Call<BaseData<Map<String, Int>>>

    /**
     * page and size are sent under the keys pageNum and pageSize. For example,
     * getAnnouncementsList(2, 10) with BaseConfig.userId = 7 sends pageNum=2&pageSize=10&userId=7.
     */
    @GET(ANNOUNCEMENTS_LIST)
    fun getAnnouncementsList(
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<ListResponse<AnnouncementBean>>>

    @GET(INFO_GROUP_USER)
    fun getGroupUser(@Path("groupId") groupId: String?): Call<BaseData<GroupUserBean>>

    /**
     * auditStatusList is one String and goes out as a single query value. Retrofit repeats a key
     * only for Iterable or array parameters.
     */
    @GET(GROUP_LIST_PAGE)
    fun getGroupPageList(
        @Query("auditStatusList") auditStatusList: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<GroupDataBean>>>

    @GET(GROUP_LIST)
    fun getGroupList(@Query("auditStatusList") auditStatusList: String): Call<BaseData<GroupBean>>

    /**
     * code is required, and userId falls back to BaseConfig.userId read at call time.
     */
    @GET(AD_LIST)
    fun getAdList(
        @Query("code") code: String,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<List<AdBean>>>

    @GET(MY_RESOURCE_LISTS)
    fun getSourceTabList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<SourceTabDatas>>>

    /**
     * Both id and userId are sent. The path is the v1 form, while loadUser2 uses the v3 form.
     */
    @GET(USER)
    fun loadUser(
        @Path("id") id: Int,
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<UserInfo>>

    /**
     * This is a PUT with a caller-built RequestBody. The response data is untyped Any, as in
     * isOrganization.
     */
    @PUT(AD_CLICK_COUNT)
    fun adClickCount(@Body body: RequestBody): Call<BaseData<Any>>

    @GET(DISCOVER_CQCY_LIST_TYPE_ACTIVITY)
    fun getSourceTabLists(): Call<BaseData<List<DisCoveryTabData>>>

    /**
     * useAppConsult is sent under the key consultType. Both optional filters drop out of the query
     * when left null.
     */
    @GET(INFORMATION_LIST)
    fun getInformationList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("typeId") typeId: String? = null,
        @Query("consultType") useAppConsult: String? = null
    ): Call<BaseData<ListResponse<InformationBean>>>

    /**
     * This is the same paging as getInformationList, but it has no consultType key and uses the
     * consult-page path.
     */
    @GET(INFORMATION_LIST2)
    fun getInformationList2(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("typeId") typeId: String? = null
    ): Call<BaseData<ListResponse<InformationBean>>>

    @GET(REGION_LIST_ENT)
    fun getRegionListNew(): Call<BaseData<List<RegionBean>>>

    @GET(USER33)
    fun loadUser33(): Call<BaseData<UserInfo>>


    /**
     * This is a POST with no body parameter, so an empty body is sent, as with floorClear.
     */
    @POST(ACTIVE_LOG)
    fun getAliveLog(): Call<BaseData<FlagBean>>



    /**
     * attention and attentionByGroup both parse an AttentionStatusBean, but they post to different
     * paths.
     */
    @POST(TOPIC_ATTENTION)
    fun attention(@Body requestBody: RequestBody): Call<BaseData<AttentionStatusBean>>

    /**
     * A null userId omits that key, while fanType, pageNum and pageSize are always sent.
     */
    @GET(INFO_ATTENTION_LIST)
    fun getAttentionList(
        @Query("userId") userId: String?,
        @Query("fanType") fanType: String,
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int
    ): Call<BaseData<ListResponse<AttentionUserBean>>>

    @GET(INFO_ATTENTION_USER)
    fun getAttentionUser(@Path("userId") userId: String?): Call<BaseData<AttentionUserBean>>

    @POST(TOPIC_ATTENTION_GROUP)
    fun attentionByGroup(@Body requestBody: RequestBody): Call<BaseData<AttentionStatusBean>>

    @GET(CY_ISSHOW_REGISTER)
    fun cyIsShowRegister(): Call<BaseData<FlagBean>>

    @POST(REGISTER_CY)
    fun registerCy(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    @PUT(USERS_UPDATE_PHONE)
    fun getUserUpdatePhone(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The literal path has the same text as USERS_CANCLE_PHONE.
     */
    @PUT("usr/v1/users/cancel-phone")
    fun getUserCanclePhone(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    @GET(ENUM_LIST2)
    fun getEnumList2(): Call<BaseData<Map<String, List<EnumBean>>>>

    @GET(CY_TYPE_MESSAGE_LIST)
    fun getTypeMessageListCy(@Query("type") messageType: Int): Call<BaseData<List<MessageTypeBean>>>

    /**
     * All three ids are non-null Strings and are always sent. An empty string yields the key with
     * an empty value.
     */
    @GET(LOAD_OFFICETATION_LIST)
    fun loadOfficeationList(
        @Query("buildingId") buildingId: String,
        @Query("floorId") floorId: String,
        @Query("doorplateId") doorplateId: String
    ): Call<BaseData<List<OffSetOfficeEntity>>>

    /**
     * Unlike the RequestBody methods, this body is a Map that the configured converter serializes.
     * The reply is read as a Resource of string pairs, not as BaseData.
     */
    @POST(REFRESH_TOKEN)
    fun refreshToken(@Body toke: Map<String, String>): Call<Resource<Map<String, String>>>

    /**
     * uuid is always sent as a query parameter on the captcha path.
     */
    @GET(PIC_CODE_BUILDING)
    fun getPicCode(@Query("uuid") uuid: String): Call<BaseData<FlagBean>>

    /**
     * This has the same part handling as directUploadVideo, including the failure on an empty
     * list, but it posts to DIRECT_UPLOAD_IMG.
     */
    @Multipart
    @POST(DIRECT_UPLOAD_IMG)
    fun directUploadImg(@Part part: List<MultipartBody.Part>): Call<BaseData<DirectUploadEntity>>

    /**
     * This takes no parameters and parses the reply's data as an OssToken.
     */
    @GET(ossToken)
    fun loadOssToken(): Call<BaseData<OssToken>>
}
