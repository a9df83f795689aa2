/*
 * Declares the Retrofit endpoints for material release permits, grouped by company, site data,
 * operation and app callers, with every URL taken from the constants in ApiPaths. Each method
 * returns an unexecuted Call, which the caller must run with execute or enqueue. Query arguments
 * that are null, such as status or keyValue, are left out of the URL by Retrofit. Endpoints with a
 * body take a ready-made RequestBody, so the caller chooses its encoding and content type.
 */
package com.zendenor.material.permit

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.material.bean.HandleRecordEntity
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.bean.SiteEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MaterialPermitApi {

    // ── 公司端接口 ───────────────────────────────────────

    @GET(ApiPaths.companyReleasePage)
    fun getCompanyReleasePage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<BaseData<ListResponse<ReleaseRecordBean>>>

    /**
     * Returns BaseData<Any>, so the payload is not parsed into a specific type; callers should
     * rely only on the wrapper fields of BaseData.
     */
    @PUT(ApiPaths.releaseBackout)
    fun backoutRelease(@Body body: RequestBody): Call<BaseData<Any>>

    // ── 公司端接口 ───────────────────────────────────────

    @POST(ApiPaths.releaseApply)
    fun applyRelease(@Body body: RequestBody): Call<BaseData<Any>>

    /**
     * Retrofit substitutes the id into the {id} segment of companyReleaseDetail and URL-encodes
     * it, so an id such as "a/b" does not add a path level.
     */
    @GET(ApiPaths.companyReleaseDetail)
    fun getReleaseDetail(@Path("id") id: String): Call<BaseData<RecordDetailEntity>>

    // ── 站点数据接口 ──────────────────────────────

    @GET(ApiPaths.siteList)
    fun getSiteList(): Call<BaseData<List<SiteEntity>>>

    /**
     * The regionId fills the {regionId} placeholder the same way; an empty string leaves an empty
     * path segment.
     */
    @GET(ApiPaths.siteListByRegion)
    fun getSitesByRegion(@Path("regionId") regionId: String): Call<BaseData<List<SiteEntity>>>

    // ── 运营端接口 ─────────────────────────────

    @GET(ApiPaths.operationReleasePage)
    fun getOperationReleasePage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String? = null
    ): Call<BaseData<ListResponse<ReleaseRecordBean>>>

    /**
     * Unlike backoutRelease and applyRelease, this result is parsed as FlagBean.
     */
    @PUT(ApiPaths.releaseAudit)
    fun releaseAudit(@Body body: RequestBody): Call<BaseData<FlagBean>>

    // ── APP 端接口 ─────────────────────────────────────────────

    @GET(ApiPaths.applyPage)
    fun getApplyPage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyValue") keyValue: String?
    ): Call<BaseData<ListResponse<ReleaseRecordBean>>>

    @GET(ApiPaths.applyDetail)
    fun getApplyDetailById(@Path("id") id: String): Call<BaseData<RecordDetailEntity>>

    /**
     * The travel and handle pages differ only in path; both parse items as HandleRecordEntity.
     */
    @GET(ApiPaths.travelRecordPage)
    fun getTravelRecordPage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<HandleRecordEntity>>>

    @GET(ApiPaths.handleRecordPage)
    fun getHandleRecordPage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<HandleRecordEntity>>>

    @PUT(ApiPaths.releaseHandle)
    fun handleRelease(@Body body: RequestBody): Call<BaseData<FlagBean>>

    // ── APP 端接口 ───────────────────────────────

    @GET(ApiPaths.applyV2)
    fun getApplyDetailV2(@Query("id") id: String): Call<BaseData<RecordDetailEntity>>

    /**
     * Sends id as a query parameter (apply?id=...), unlike getApplyDetailById, which puts it in
     * the path; getApplyDetailV2 differs only by the v2 path.
     */
    @GET(ApiPaths.applyList)
    fun getApplyDetail(@Query("id") id: String): Call<BaseData<RecordDetailEntity>>

    // ── 路径常量 ───────────────────────────────────────────────

    companion object ApiPaths {
        // The paths have no leading slash, so Retrofit resolves them relative to the base URL and
        // keeps its path prefix. They must be const because annotation arguments have to be
        // compile-time constants.
        const val companyReleasePage     = "release/v1/company/app/release-page"
        const val releaseBackout         = "release/v1/company/app/release/backout"
        const val releaseApply           = "release/v1/company/app/release/apply"
        const val companyReleaseDetail   = "release/v1/company/app/release/{id}"
        const val siteList               = "release/v1/site-list"
        const val siteListByRegion       = "release/v1/site/region/{regionId}"
        const val operationReleasePage   = "release/v1/operation/app/release-page"
        const val releaseAudit           = "release/v1/operation/app/release/audit"
        const val applyPage              = "release/v1/app/apply-page"
        const val applyDetail            = "release/v1/app/apply/{id}"
        const val travelRecordPage       = "release/v1/app/record/travel-page"
        const val handleRecordPage       = "release/v1/app/record/handle-page"
        const val releaseHandle          = "release/v1/release/handle"
        const val applyList              = "release/v1/app/apply"
        const val applyV2                = "release/v2/app/apply"
    }
}
