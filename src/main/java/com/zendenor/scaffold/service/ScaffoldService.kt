/*
 * Declares the Retrofit endpoints for the home, workbench, board and zombie-car screens, with each
 * path taken from ScaffoldApi. Every method returns an unstarted Call that the caller must execute
 * or enqueue. Each reply is wrapped in BaseData around the screen's bean. Where userId is omitted,
 * the Kotlin default reads BaseConfig.userId at the moment of the call, so it must already hold
 * the signed-in user.
 */
package com.zendenor.scaffold.service

import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AgreeMentBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.DataAllIncome
import com.zendenor.base.entity.InspectionToDoEntity
import com.zendenor.base.entity.TotalReportEntity
import com.zendenor.scaffold.bean.ApprovalNumberEntity
import com.zendenor.scaffold.config.ScaffoldApi
import com.zendenor.scaffold.bean.DataBoardBean
import com.zendenor.scaffold.bean.EnterpriseServiceEntity
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.JsCarBean
import com.zendenor.scaffold.bean.TeamStatisticEntity
import com.zendenor.scaffold.bean.UserPhoneBean
import com.zendenor.scaffold.bean.WorkBenchBean

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime, so each method needs exactly one HTTP annotation,
 * and each parameter needs a Query or Body annotation. Default values are filled in by Kotlin
 * before the request is built.
 */
interface ScaffoldService {

    /**
     * Takes no parameters, so the request carries only what the shared client adds. The FlagBean
     * reply is the same type seeBoardPermissionLeaderCar returns.
     */
    @GET(ScaffoldApi.BOARD_PERMISSION)
    fun seeBoardPermission(): Call<BaseData<FlagBean>>

    //菜单
    @GET(ScaffoldApi.HOME_MENU_AUTH)
    fun getHomeMenuAuth(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<List<HomeMenuAuthBean>>>

    //僵尸车
    @GET(ScaffoldApi.JSCAR_LIST)
    fun getJsCarList(
        @Query("plate") plate: String? = null,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<JsCarBean>>>

    //审批统计
    @GET(ScaffoldApi.APPROVAL_NUMBER)
    fun fetchMyApproval(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<ApprovalNumberEntity>>

    /**
     * Retrofit leaves a null Query value out of the URL, so calling with only code sends no
     * version parameter at all.
     */
    @GET(ScaffoldApi.AGREEMENT_STATUS_CODE)
    fun agreeStatusCode(@Query("code") code: String, @Query("version") version: String? = null): Call<BaseData<AgreeMentBean>>

    /**
     * The code is sent as a query parameter and the caller supplies it. There is no default.
     */
    @GET(ScaffoldApi.ADVERTISEMENT)
    fun advertisement(@Query("code") code: String): Call<BaseData<AdBean>>

    /**
     * The caller must build the RequestBody, including its media type. Retrofit sends it unchanged
     * as the PUT payload.
     */
    @PUT(ScaffoldApi.USERS_PHONE)
    fun getUserPhone(@Body body: RequestBody): Call<BaseData<UserPhoneBean>>

    //消息测试接口
    @GET(ScaffoldApi.MESSAGE_TEST)
    fun messageTest(
        @Query("phone") phone: String,
        @Query("smsCode") smsCode: String
    ): Call<BaseData<Any>>

    //企业服务
    @GET(ScaffoldApi.LOAD_ENTERPRISE_SERVICE)
    fun loadEnterpriseService(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<EnterpriseServiceEntity>>

    // 工作台:报警数统计信息
    @GET(ScaffoldApi.LOAD_ALARMS_MANAGE_STATISTIC)
    fun loadAlarmsManageStatistic(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<TeamStatisticEntity>>


    // 工作台: 团队待办
    @GET(ScaffoldApi.LOAD_TEAM_TO_DO_STATISTIC)
    fun loadTeamTodoStatistic(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<TeamStatisticEntity>>

    //工作台:月度总报
    @GET(ScaffoldApi.TOTAL_REPORT)
    fun loadTotalReport(
        @Query("userId") userId: Int = BaseConfig.userId,
        @Query("timeType") timeType: Int = 2
    ): Call<BaseData<TotalReportEntity>>

    //工作台
    @GET(ScaffoldApi.WORK_BENCH_DATA)
    fun fetchWorkBench(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<WorkBenchBean>>

    //工作台巡查信息
    @GET(ScaffoldApi.PATROL_DATA)
    fun fetchPatrolData(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<WorkBenchBean>>

    //推送测试
    @GET(ScaffoldApi.PUSH_TEST)
    fun pushTest(@Query("deviceId") deviceId: String): Call<BaseData<Any>>

    /**
     * The caller encodes which cars to remove into the RequestBody. The FlagBean reply reports the
     * result.
     */
    @POST(ScaffoldApi.REMOVE_JSCAR)
    fun getRemoveJsCar(@Body body: RequestBody): Call<BaseData<FlagBean>>


    /**
     * Shares its query and reply type with getHomeMenuAuth, so callers can parse either one into
     * the same HomeMenuAuthBean list.
     */
    @GET(ScaffoldApi.HOME_MENU_AUTH_V4)
    fun getHomeMenuAuthV4(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<List<HomeMenuAuthBean>>>

    //首页活动板块
    @GET(ScaffoldApi.DATA_BOARD)
    fun fetchDataBoard(): Call<BaseData<DataBoardBean>>

    // 工作台: 巡检待办
    @GET(ScaffoldApi.INSPECTION_TO_DO)
    fun getInspectionToDo(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<InspectionToDoEntity>>

    //看板--所有收益
    @GET(ScaffoldApi.ALL_INCOME)
    fun fetchAllIncome(): Call<BaseData<DataAllIncome>>

    //车队长看板
    @GET(ScaffoldApi.BOARD_PERMISSION_LEADER_CAR)
    fun seeBoardPermissionLeaderCar(): Call<BaseData<FlagBean>>
}
