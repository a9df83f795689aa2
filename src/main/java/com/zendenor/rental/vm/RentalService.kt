/*
 * Retrofit endpoints of the rental feature. Paths are relative to the client's base URL, and each
 * call returns a Call of BaseData. Reads use GET; reserving uses POST and changes use PUT with a
 * JSON body.
 */
package com.zendenor.rental.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RentalService {
    @GET("lease/v1/app/goods")
    fun loadGoods(): Call<BaseData<List<ArticleInfoDetailsEntity>>>

    /** Body: goodsId, positionId, count. */
    @POST("lease/v1/app/reserve")
    fun reserveGoods(@Body body: RequestBody): Call<BaseData<RentalRecordInfoEntity>>

    @GET("lease/v1/app/reserve/mine")
    fun loadMyRentals(): Call<BaseData<List<RentalRecordInfoEntity>>>

    /** Body: id. */
    @PUT("lease/v1/app/reserve/cancel")
    fun cancelSubscribe(@Body body: RequestBody): Call<BaseData<Boolean>>

    /**
     * The id fills the path segment. The view model passes an empty string for a null id.
     */
    @GET("lease/v1/app/handle/{id}")
    fun getHandleDetail(@Path("id") id: String): Call<BaseData<HandleDetailEntity>>

    /**
     * The scanned code is sent as the code query parameter. The view model passes an empty string
     * for a null code.
     */
    @GET("lease/v1/app/handle/scan")
    fun getScanHandleDetail(@Query("code") code: String): Call<BaseData<HandleDetailEntity>>

    /** Body: id, status (the status the goods leave). */
    @PUT("lease/v1/app/handle")
    fun submitHandle(@Body body: RequestBody): Call<BaseData<Boolean>>
}
