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

interface ScaffoldService {

    @GET("home/v1/app/board/permission")
    fun seeBoardPermission(): Call<BaseData<FlagBean>>

    //菜单
    @GET("biz/v2/app/mainmenu-list")
    fun getHomeMenuAuth(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<List<HomeMenuAuthBean>>>

    //僵尸车
    @GET("park/v1/zombie-car/page")
    fun getJsCarList(
        @Query("plate") plate: String? = null,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<JsCarBean>>>

    //审批统计
    @GET("appro/v1/flow-record/statistic")
    fun fetchMyApproval(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<ApprovalNumberEntity>>

    /**
     * With version left null, only code goes in the query string.
     */
    @GET("foundation/v1/foundation-agreement-status-code")
    fun agreeStatusCode(@Query("code") code: String, @Query("version") version: String? = null): Call<BaseData<AgreeMentBean>>

    @GET("advertise/v1/app/advertisement")
    fun advertisement(@Query("code") code: String): Call<BaseData<AdBean>>

    /**
     * The RequestBody is sent as built by the caller, with its own content type; no converter
     * touches it.
     */
    @PUT("usr/v1/user-phone")
    fun getUserPhone(@Body body: RequestBody): Call<BaseData<UserPhoneBean>>

    //消息测试接口
    @GET("common/v1/tool/sms-test")
    fun messageTest(
        @Query("phone") phone: String,
        @Query("smsCode") smsCode: String
    ): Call<BaseData<Any>>

    //企业服务
    @GET("entservice/v1/app/entservice-type-list")
    fun loadEnterpriseService(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<EnterpriseServiceEntity>>

    // 工作台:报警数统计信息
    @GET("alert/v1/app/alert-num")
    fun loadAlarmsManageStatistic(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<TeamStatisticEntity>>


    // 工作台: 团队待办
    @GET("tik/v1/app/team-statistic")
    fun loadTeamTodoStatistic(
        @Query("userId") userId: Int = BaseConfig.userId
    ): Call<BaseData<TeamStatisticEntity>>

    //工作台:月度总报
    @GET("tik/v1/app/ticket-datas/total-report")
    fun loadTotalReport(
        @Query("userId") userId: Int = BaseConfig.userId,
        @Query("timeType") timeType: Int = 2
    ): Call<BaseData<TotalReportEntity>>

    //工作台
    @GET("tik/v1/ticket-datas/statistic")
    fun fetchWorkBench(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<WorkBenchBean>>

    //工作台巡查信息
    @GET("patrol/v1/app/patrol-data/statistic")
    fun fetchPatrolData(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<WorkBenchBean>>

    //推送测试
    @GET("tik/v1/push-test")
    fun pushTest(@Query("deviceId") deviceId: String): Call<BaseData<Any>>

    /**
     * This POST takes a raw RequestBody, so the caller must build the payload. The FlagBean reply
     * is the only result returned.
     */
    @POST("park/v1/app/zombie-car/add-black-list")
    fun getRemoveJsCar(@Body body: RequestBody): Call<BaseData<FlagBean>>


    /**
     * This calls the v4 menu path. It returns the same List<HomeMenuAuthBean> shape as the v2 call
     * above.
     */
    @GET("biz/v4/app/mainmenu-list")
    fun getHomeMenuAuthv3(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<List<HomeMenuAuthBean>>>

    //首页活动板块
    @GET("tik/v1/ticket-datas/data-board")
    fun fetchDataBoard(): Call<BaseData<DataBoardBean>>

    // 工作台: 巡检待办
    @GET("inspection/v1/app/task-record/statistic")
    fun getInspectionToDo(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<InspectionToDoEntity>>

    //看板--所有收益
    @GET("home/v1/board/all-income")
    fun fetchAllIncome(): Call<BaseData<DataAllIncome>>

    //车队长看板
    @GET("ent/v1/company-user/app-auth")
    fun seeBoardPermissionLeaderCar(): Call<BaseData<FlagBean>>
}
