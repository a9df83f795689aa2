/*
 * Retrofit declarations of the approval endpoints. Each method returns a Call that has not run
 * yet, its reply is wrapped in BaseData, and flowSn ties one approval's forms, operation data and
 * buttons together.
 */
package com.zendenor.approval.vm

import com.zendenor.approval.entity.ApprovalToDoItemEntity
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.approval.entity.DetailOperationEntity
import com.zendenor.approval.entity.OperationButtonEntity
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The approval endpoints: to-do page, a flow's forms, operations and buttons, and handling a task. */
interface ApprovalService {
    /**
     * Null query values are left out of the URL; the reply holds one ListResponse page.
     */
    @GET("approval/v1/app/todo-page")
    fun getToDoList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("supStatus") supStatus: Int,
        @Query("endTime") endTime: String?,
        @Query("startTime") startTime: String?,
        @Query("selectText") selectText: String?,
        @Query("regionId") regionId: String?
    ): Call<BaseData<ListResponse<ApprovalToDoItemEntity>>>

    @GET("approval/v1/app/flow/forms")
    fun getDetailForm(@Query("flowSn") flowSn: String): Call<BaseData<List<DetailFormEntity>>>

    @GET("approval/v1/app/flow/operation")
    fun getDetailOperation(@Query("flowSn") flowSn: String): Call<BaseData<DetailOperationEntity>>

    @GET("approval/v1/app/flow/buttons")
    fun getOperationButton(@Query("flowSn") flowSn: String?): Call<BaseData<OperationButtonEntity>>

    /**
     * The request body goes out exactly as the caller built it, with no converter applied.
     */
    @POST("approval/v1/app/flow/handle")
    fun postOperation(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
