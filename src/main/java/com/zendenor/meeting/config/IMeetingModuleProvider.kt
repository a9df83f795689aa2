/*
 * Declares, as an ARouter IProvider, the points where a meeting module's screens can differ, each
 * with a default that implementations override as needed. The defaults show the purchase-date
 * container, use ReserveLayout and one item delegate per list, give no filter views, and turn off
 * whole-day booking and the emergency contact. Callers hand loaded list responses to the two merge
 * functions, which reach the screen only through their block callback. init does nothing, so no
 * setup order is required.
 */
package com.zendenor.meeting.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copyWithList
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.utils.formatPrice
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate2
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.meeting.widget.ReserveLayout
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.utils.adapter.MyBaseAdapter

interface IMeetingModuleProvider : IProvider {
    override fun init(context: Context?) {
    }

    /**
     * 发起预定的页面，是否显示选择购买日期的 View 容器
     */
    fun visibleReserveTimeView(): Int {
        return View.VISIBLE
    }

    /**
     * 获取发起预约页的预约组件
     */
    fun getMeetingDetailsReserveView(context: Context): ReserveAbs {
        return ReserveLayout(context)
    }

    /**
     * 多类型布局
     */
    fun meetingListDelegate(): List<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        return mutableListOf(MeetingInfoItemDelegate())
    }

    /**
     * 多类型布局
     */
    fun resourceListDelegate(): List<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        return mutableListOf(MeetingInfoItemDelegate2())
    }

    /**
     * 设置可预约会议室的 item ，预定时间的展示方式
     */
    fun setReserveTimeAdapterData(tvStatus: TextView, bean: Period) {
        // Checks run in a fixed order: a period both expired and booked shows 已过期, a booked free
        // one shows 已预定, and only a period that is none of these shows its formatted price.
        tvStatus.text =
            if (bean.isExpired) "已过期" else if (bean.isBooked) "已预定" else if (bean.isFree) "免费"
            else
                bean.price.formatPrice()
    }

    /**
     *会议室的筛选过滤组件
     */
    fun getMeetingRoomFilterView(context: Context): View? {
        // Null means no filter component, so callers must handle a missing view.
        return null
    }

    fun getMeetingRoomFilterView2(context: Context): View? {
        return null
    }

    /**
     * Whole-day booking is off unless an implementation returns true.
     */
    fun isSupportWholeDay(): Boolean {
        return false
    }

    suspend fun getResourceListMerge(
        pageNum: Int,
        pageSize: Int,
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<ResourceMngListBean>>,
        resourceTypeId: Int,
        sort: String? = null,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        // Copies the items into a fresh ArrayList, so the response's own list instance is not
        // passed on; null data or a null list gives an empty copy.
        val list = ArrayList<ResourceMngListBean>()
        val responseList = resource.data?.list ?: mutableListOf()
        list.addAll(responseList)

        // block runs exactly once; when resource.data is null, copyWithList is skipped and convert
        // receives null.
        block(
            resource.convert(
                resource.data?.copyWithList(list)
            )
        )
    }

    suspend fun getMeetingListMerge(
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<MeetingListBean>>,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        // Same single-pass copy as getResourceListMerge, applied to meeting items before they are
        // widened to BaseRoomAdapterInf.
        val list = ArrayList<MeetingListBean>()
        val responseList = resource.data?.list ?: mutableListOf()
        list.addAll(responseList)

        block(
            resource.convert(
                resource.data?.copyWithList(list)
            )
        )
    }

    /**
     * Off by default; the room detail page shows the emergency contact only when an implementation
     * returns true.
     */
    fun showEmergencyContactAtMeetRoomDetail(): Boolean {
        return false
    }
}
