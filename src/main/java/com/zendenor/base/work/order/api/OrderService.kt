/*
 * Declares Retrofit calls for tickets and patrols, each returning a Call of BaseData that the
 * caller executes or enqueues. Fixed endpoints take their path from OrderApi constants and fill
 * its placeholders from @Path arguments. Methods with an encoded {path} take a whole OrderApi path
 * chosen by the caller, so its slashes are not escaped. A null @Query argument is left out of the
 * URL, which makes those arguments optional filters.
 */
package com.zendenor.base.work.order.api

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.entity.EfficacyBean
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.OrderOperationBean
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.entity.RatioBean
import com.zendenor.base.work.order.entity.TotalReportBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The ticket and patrol service on the [OrderApi] paths. */
interface OrderService {

    /**
     * A ticket or patrol action (accept, dispatch, submit, ...): [path] is the [OrderApi] path with
     * its placeholders filled, [body] the ids and form data it needs.
     */
    @POST("{path}")
    fun action(@Path("path", encoded = true) path: String, @Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The key fills the {quickReplyKey} segment of QUICK_REPLY. The result is a list of reply
     * texts.
     */
    @GET(OrderApi.QUICK_REPLY)
    fun quickReply(@Path("quickReplyKey") key: String): Call<BaseData<List<String>>>

    /**
     * The ticket number fills the {ticket-sn} segment. orderDetailsV2 sends it as the ticketSn
     * query instead.
     */
    @GET(OrderApi.ORDER_DETAILS)
    fun orderDetails(@Path("ticket-sn") ticketSn: String): Call<BaseData<OrderDetailsBean>>

    @GET(OrderApi.ORDER_V2_DETAILS2)
    fun orderDetailsV2(@Query("ticketSn") ticketSn: String): Call<BaseData<OrderDetailsBean>>

    /**
     * Here the ticket number goes in the path. orderTracksBy serves the paths that take it as a
     * query.
     */
    @GET(OrderApi.ORDER_TRACKS)
    fun orderTracks(@Path("ticketSn") ticketSn: String): Call<BaseData<List<OrderTrackBean>>>

    /** The v2 and v3 track paths, which take the ticket as a query. */
    @GET("{path}")
    fun orderTracksBy(@Path("path", encoded = true) path: String, @Query("ticketSn") ticketSn: String):
        Call<BaseData<List<OrderTrackBean>>>

    /**
     * The ticket goes in the path here, while orderOperationsV3 calls ORDER_OPERATIONSV2 with the
     * ticket as a query.
     */
    @GET(OrderApi.ORDER_OPERATIONS)
    fun orderOperations(@Path("ticketSn") ticketSn: String): Call<BaseData<List<OrderOperationBean>>>

    @GET(OrderApi.ORDER_OPERATIONSV2)
    fun orderOperationsV3(@Query("ticketSn") ticketSn: String): Call<BaseData<List<OrderOperationBean>>>

    @GET(OrderApi.TOTAL_REPORT)
    fun totalReport(@Query("timeType") timeType: Int): Call<BaseData<TotalReportBean>>

    /**
     * Paged with pageNum and pageSize, like the other lists. supStatus is always sent, while
     * status and ticketTypeId are dropped when null.
     */
    @GET(OrderApi.SUP_RECORD_LIST)
    fun supRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("supStatus") supStatus: Int,
        @Query("status") status: String?,
        @Query("ticketTypeId") ticketTypeId: String?
    ): Call<BaseData<ListResponse<OrderRecordBean>>>

    /** The record list ([OrderApi.ORDER_RECORD_LIST]) or the distribute list ([OrderApi.ORDER_RECORD_LIST1]). */
    @GET("{path}")
    fun orderRecords(
        @Path("path", encoded = true) path: String,
        @Query("statusGroup") statusGroup: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String?,
        @Query("ticketTypeId") ticketTypeId: String?,
        @Query("type") type: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("createdByName") createdByName: String?,
        @Query("regionId") regionId: String?
    ): Call<BaseData<ListResponse<OrderRecordBean>>>

    /**
     * A null timeSelect leaves that parameter out of the request.
     */
    @GET(OrderApi.COLLECTIVE_PAGE)
    fun collectivePage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("timeSelect") timeSelect: Int?
    ): Call<BaseData<ListResponse<OrderRecordBean>>>

    /** Counts by type ([OrderApi.ORDER_TYPE_RATIO]) or by source ([OrderApi.ORDER_SOURCE_RATIO]). */
    @GET("{path}")
    fun ratio(
        @Path("path", encoded = true) path: String,
        @Query("timeType") timeType: Int,
        @Query("regionId") regionId: String?
    ): Call<BaseData<List<RatioBean>>>

    /**
     * Fetches the EfficacyBean for a time type. A null regionId omits the region query.
     */
    @GET(OrderApi.ORDER_AVERAGE_TIME)
    fun efficacy(@Query("timeType") timeType: Int, @Query("regionId") regionId: String?): Call<BaseData<EfficacyBean>>

    /** A handler list: [path] is one of the person paths, filtered by node or region. */
    @GET("{path}")
    fun handlers(
        @Path("path", encoded = true) path: String,
        @Query("nodeId") nodeId: String? = null,
        @Query("regionId") regionId: String? = null
    ): Call<BaseData<List<ChooseHandlerBean>>>

    /**
     * The taskId fills the {taskId} segment of SUPERVISE_PERSON. The result has the same handler
     * type as handlers.
     */
    @GET(OrderApi.SUPERVISE_PERSON)
    fun supervisePerson(@Path("taskId") taskId: String): Call<BaseData<List<ChooseHandlerBean>>>
}
