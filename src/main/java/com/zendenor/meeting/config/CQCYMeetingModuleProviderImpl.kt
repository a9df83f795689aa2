/*
 * Supplies the meeting module's behaviour for one deployment by overriding selected
 * IMeetingModuleProvider defaults: whole-day booking and the emergency contact on room details are
 * switched on, the purchase-date container is hidden, and its own filter view, reserve layout and
 * list delegates are supplied. Resource lists are taken from the repository rather than the page
 * already loaded.
 */
package com.zendenor.meeting.config

import android.content.Context
import android.view.View
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.room.widget.MeetingRoomFilterView2
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate2
import com.zendenor.meeting.adapter.MeetingRoomItemDelegate
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.meeting.widget.ReserveLayoutSDZH
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.utils.adapter.MyBaseAdapter

class CQCYMeetingModuleProviderImpl:IMeetingModuleProvider {

    override fun isSupportWholeDay(): Boolean {
        return true
    }

    override fun showEmergencyContactAtMeetRoomDetail(): Boolean {
        return true
    }

    override fun getMeetingRoomFilterView2(context: Context): MeetingRoomFilterView2 {
        return MeetingRoomFilterView2(context)
    }

    override fun visibleReserveTimeView(): Int {
        // GONE hides the purchase-date container on the reservation page, where the interface
        // default keeps it VISIBLE.
        return View.GONE
    }

    override suspend fun getResourceListMerge(
        pageNum: Int,
        pageSize: Int,
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<ResourceMngListBean>>,
        resourceTypeId: Int,
        sort: String?,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        // Each value the repository emits is wrapped with resource.convert and handed to block, so
        // block can run more than once, and this call suspends until collection ends.
        repo.mergeResourceDetails(pageNum, pageSize,resourceTypeId,resource,sort)
            .collect {
                block(resource.convert(it))
            }
    }

    override fun resourceListDelegate(): List<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        // Registers the meeting-info and meeting-room delegates together, while the interface
        // default registers only MeetingInfoItemDelegate2.
        return mutableListOf(MeetingInfoItemDelegate2(), MeetingRoomItemDelegate())
    }

    override fun getMeetingDetailsReserveView(context: Context): ReserveAbs {
        // Replaces the default ReserveLayout with ReserveLayoutSDZH on the reservation page.
        return ReserveLayoutSDZH(context)
    }
}
