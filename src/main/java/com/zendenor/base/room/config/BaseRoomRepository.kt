package com.zendenor.base.room.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copyWithList
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The meeting resource requests. */
class BaseRoomRepository {
    interface Service {
        /** The room details of a resource page, the same page as the resource list's. */
        @GET("meeting/v1/resources/details")
        fun resourceDetails(
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int,
            @Query("resourceTypeId") resourceTypeId: Int,
            @Query("sort") sort: String?
        ): Call<BaseData<ListResponse<MeetingListBean>>>
    }

    /**
     * The page of [resource] with each resource that is a room replaced by its details (a
     * [MeetingListBean]); null when [resource] has no page. Emits once the details are answered.
     */
    fun mergeResourceDetails(
        pageNum: Int,
        pageSize: Int,
        resourceTypeId: Int,
        resource: Resource<ListResponse<ResourceMngListBean>>,
        sort: String?
    ): Flow<ListResponse<BaseRoomAdapterInf>?> =
        requestBaseByFlow(Service::class.java, { it.resourceDetails(pageNum, pageSize, resourceTypeId, sort) })
            .filter { it.complete }
            .map { details ->
                val rooms = details.data?.list.orEmpty().associateBy { it.id }
                resource.data?.let { page -> page.copyWithList(page.list.orEmpty().map<ResourceMngListBean, BaseRoomAdapterInf> { rooms[it.id] ?: it }) }
            }
}
