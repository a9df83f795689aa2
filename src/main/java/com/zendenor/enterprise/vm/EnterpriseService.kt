/*
 * The Retrofit calls of the enterprise module. Paths are relative to the Retrofit base URL and
 * fall into three groups: ent for companies, authentication, services and bills; vit for visitors;
 * and dorm for the dormitory. Each method returns an unstarted Call with the payload wrapped in
 * BaseData. POST bodies are prebuilt RequestBody objects, so their fields are set by the caller
 * and not checked here. List endpoints page with pageNum and pageSize.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.enterprise.entity.BillDetailsBean
import com.zendenor.enterprise.entity.CompanyAddressBean
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.entity.DormApplyBean
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.enterprise.entity.ServiceTypeEntity
import com.zendenor.enterprise.entity.VisitBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The enterprise module's server calls: companies and their authentication, visitors, dormitory, services. */
interface EnterpriseService {
    /**
     * Retrofit leaves out a null query value, so a null billType sends no billType parameter.
     */
    @GET("ent/v1/bill/details")
    fun getBillDetails(
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String,
        @Query("billType") billType: Int?
    ): Call<BaseData<BillDetailsBean>>

    /**
     * The position-form versions differ only in the version in the path and the result type. v9
     * returns FormLocationBean, and v11 to v13 return CompanyBean.
     */
    @GET("ent/v9/company/position-form")
    fun getPositionFormV9(@Query("id") id: String): Call<BaseData<List<FormLocationBean>>>

    @GET("ent/v11/company/position-form")
    fun getPositionFormV11(@Query("id") id: String): Call<BaseData<List<CompanyBean>>>

    @GET("ent/v12/company/position-form")
    fun getPositionFormV12(@Query("id") id: String): Call<BaseData<List<CompanyBean>>>

    @GET("ent/v13/company/position-form")
    fun getPositionFormV13(@Query("id") id: String): Call<BaseData<List<CompanyBean>>>

    /**
     * The keyword is sent as is. An empty string is still sent as a parameter.
     */
    @GET("ent/v1/enterprise-service/page")
    fun loadEnterpriseServiceList(
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String
    ): Call<BaseData<ListResponse<EnterpriseServiceEntity>>>

    @GET("ent/v1/enterprise-service/types")
    fun loadEnterpriseServiceTypeList(): Call<BaseData<List<ServiceTypeEntity>>>

    /** Companies of the park with the user's authentication state. */
    @GET("ent/v1/company-auth/companies")
    fun loadAuthCompanies(): Call<BaseData<List<CompanyAuthBean>>>

    /** Body: companyId, realName. */
    @POST("ent/v1/company-auth")
    fun submitCompanyAuth(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * status is the review state to filter by, with 1 waiting, 2 passed and 3 refused.
     */
    @GET("ent/v1/company-auth/page")
    fun loadCompanyAuthPage(
        @Query("status") status: Int,
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<CompanyAuthBean>>>

    /** The visitor enumerations by name: visitorIdentity, passingLimit, visitReason. */
    @GET("vit/v1/visitor/enum-list")
    fun loadVisitorEnums(): Call<BaseData<Map<String, List<EnumBean>>>>

    /** The addresses of the companies the user is authenticated with. */
    @GET("vit/v1/visitor/company-address")
    fun loadCompanyAddresses(): Call<BaseData<List<CompanyAddressBean>>>

    /** Body: visitorName, visitorPhone, companyAddressId, visitorIdentity, passingLimit, visitReason. */
    @POST("vit/v1/visitor/invite")
    fun sendInvite(@Body body: RequestBody): Call<BaseData<VisitBean>>

    /**
     * The invites the user sent.
     */
    @GET("vit/v1/visitor/invite-page")
    fun loadInvitePage(@Query("pageNum") page: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<VisitBean>>>

    /**
     * The visits the user is invited to.
     */
    @GET("vit/v1/visitor/appointment-page")
    fun loadAppointmentPage(@Query("pageNum") page: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<VisitBean>>>

    @POST("dorm/v1/leave/add")
    fun leaveAdd(@Body body: RequestBody): Call<BaseData<AddStayBean>>

    /**
     * The body carries the application id and the cancel reason.
     */
    @POST("dorm/v1/leave/cancel")
    fun leaveCancle(@Body body: RequestBody): Call<BaseData<TypeBean>>

    /**
     * actionType picks the kind of application: 1 check-in, 2 check-out, 3 change.
     */
    @GET("dorm/v1/apply/page")
    fun loadDormApplyPage(
        @Query("actionType") actionType: Int,
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<DormApplyBean>>>
}
