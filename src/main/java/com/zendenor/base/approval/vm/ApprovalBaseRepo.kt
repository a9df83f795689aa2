/*
 * Requests an approval's track through requestBaseByFlow, passing it the service class and a
 * lambda that builds the call; the result arrives as a Flow of Resource.
 */
package com.zendenor.base.approval.vm

import com.zendenor.base.approval.entity.ApprovalTrackEntity
import com.zendenor.base.bean.BaseData
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The approval requests every module shares. */
class ApprovalBaseRepo {
    /** The track of approval [flowSn], oldest step first. */
    fun loadDetailTrack(flowSn: String): Flow<Resource<List<ApprovalTrackEntity>>> =
        requestBaseByFlow(ApprovalBaseService::class.java, { it.getDetailTrack(flowSn) })
}

interface ApprovalBaseService {
    /**
     * Takes the same flowSn as the approval module's endpoints.
     */
    @GET("approval/v1/app/flow/tracks")
    fun getDetailTrack(@Query("flowSn") flowSn: String): Call<BaseData<List<ApprovalTrackEntity>>>
}
