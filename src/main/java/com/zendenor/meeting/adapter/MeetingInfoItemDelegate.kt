package com.zendenor.meeting.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.meeting.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** A row with a name and a price that [bindPrice] sets. */
private class RoomHolder(parent: ViewGroup, inflater: android.view.LayoutInflater, private val bindPrice: (TextView, BaseRoomAdapterInf) -> Unit) :
    MyBaseViewHolder<BaseRoomAdapterInf>(inflater.inflate(R.layout.meeting_item_room, parent, false)) {
    override fun bind(t: BaseRoomAdapterInf, position: Int, payload: String?) {
        super.bind(t, position, payload)
        setText(R.id.tvName, (t as? MeetingListBean)?.name ?: (t as? ResourceMngListBean)?.name)
        bindPrice(itemView.findViewById(R.id.tvPrice), t)
    }
}

/** A meeting room row of the meeting list, priced by the host's room provider. */
open class MeetingInfoItemDelegate : MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>() {
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<BaseRoomAdapterInf> =
        RoomHolder(parent, inflater) { tv, t -> IBaseRoomInfoProviderHelper.setItemMeetingPrice(tv, t as MeetingListBean) }

    override fun isForViewType(t: BaseRoomAdapterInf, position: Int): Boolean = t is MeetingListBean
}

/** A room row of the resource list. */
class MeetingRoomItemDelegate : MeetingInfoItemDelegate()

/** A resource row of the resource list, priced by the host's room provider. */
class MeetingInfoItemDelegate2 : MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>() {
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<BaseRoomAdapterInf> =
        RoomHolder(parent, inflater) { tv, t -> IBaseRoomInfoProviderHelper.setItemMeetingPrice2(tv, t as ResourceMngListBean) }

    override fun isForViewType(t: BaseRoomAdapterInf, position: Int): Boolean = t is ResourceMngListBean
}
