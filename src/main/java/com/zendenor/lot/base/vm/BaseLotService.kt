/*
 * Retrofit declarations for the IoT endpoints: the GET lists and the device detail take nullable
 * query ids, and the three controls POST a prebuilt RequestBody, with every reply wrapped in
 * BaseData.
 */
package com.zendenor.lot.base.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.DeviceControlResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The IoT endpoints: places, devices and their controls. */
interface BaseLotService {
    /**
     * Retrofit leaves a null regionId out of the query, so the request then carries no region
     * filter.
     */
    @GET("iot/v1/buildings")
    fun buildList(@Query("regionId") regionId: String?): Call<BaseData<List<AreaFilterEntity>>>

    @GET("iot/v1/floors")
    fun floorList(@Query("buildingId") buildingId: String?): Call<BaseData<List<AreaFilterEntity>>>

    @GET("iot/v1/doors")
    fun doorList(@Query("buildingId") buildingId: String?, @Query("floorId") floorId: String?): Call<BaseData<List<AreaFilterEntity>>>

    @GET("iot/v1/device/detail")
    fun deviceDetail(@Query("deviceId") deviceId: String?): Call<BaseData<DeviceControlEntity>>

    /**
     * Only the single-device control answers with DeviceControlResult and its play addresses; the
     * group and scene controls answer with a FlagBean.
     */
    @POST("iot/v1/device/control")
    fun deviceControl(@Body body: RequestBody): Call<BaseData<DeviceControlResult>>

    @POST("iot/v1/device/group-control")
    fun groupControl(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @POST("iot/v1/device/scene-control")
    fun sceneControl(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
