/*
 * Registers under an ARouter path, reports the room feature as enabled, and sets a meeting item's
 * price text from a built span.
 */
package com.zendenor.chuanyin.service

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.config.IBaseRoomProvider
import com.zendenor.base.room.util.buildPriceSpan
import com.zendenor.chuanyin.R

@Route(path = "/base_room_host/IMeetingRoomProviderImpl")
class IBaseRoomProviderImpl : IBaseRoomProvider {

    override fun isEnabled(): Boolean {
        return true
    }

    override fun setItemMeetingPrice(view: TextView, data: MeetingListBean) {
        // A null unitPrice is passed as an empty string, so buildPriceSpan always gets non-null
        // text.
        val span = buildPriceSpan(data.isPublicResource, data.unitPrice ?: "", R.color.color_f55f4e, 16, R.color.c17, 12)
        view.text = span
    }

}
