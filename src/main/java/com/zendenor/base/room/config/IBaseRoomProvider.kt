/*
 * Gives room pages defaults that a host app can override as an ARouter provider: the feature is
 * off, the call icon shows, and the room type and prices are written straight from the beans as
 * plain text.
 */
package com.zendenor.base.room.config

import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.TopDetailsBean

/** How the host app shows rooms: their type, prices and call button. */
interface IBaseRoomProvider : IProvider {
    override fun init(context: android.content.Context?) {}

    fun isEnabled(): Boolean = false

    /**
     * A null detail leaves the text empty.
     */
    fun setRoomType(textView: TextView, data: TopDetailsBean?) {
        textView.text = data?.roomTypeDesc
    }

    fun setItemMeetingPrice(textView: TextView, bean: MeetingListBean) {
        textView.text = bean.unitPrice
    }

    fun setItemMeetingPrice2(textView: TextView, bean: ResourceMngListBean) {
        textView.text = bean.unitPrice
    }

    fun appIsCqchuanyin(): Boolean = false

    fun showCallPhoneIcon(): Boolean = true
}
