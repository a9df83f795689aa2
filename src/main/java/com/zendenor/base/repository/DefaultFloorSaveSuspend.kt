/*
 * Packs the four floor identifiers into one request body and passes it to the service's
 * default-floor save, returning the Call that the service builds.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * 设置默认基础 楼层信息
 */
suspend fun CommonService.defaultFloorSaveSuspend(buildId: String, buildingNo: String, floorId: String, actualFloor: String): Call<BaseData<FlagBean>> {
    // Each key is the body field name and takes the argument of the same name, so renaming a
    // parameter does not change the body.
    val param = BodyBuilder.build(
        "buildId" to buildId,
        "buildingNo" to buildingNo,
        "floorId" to floorId,
        "actualFloor" to actualFloor
    )
    return defaultFloorSave(param)
}
