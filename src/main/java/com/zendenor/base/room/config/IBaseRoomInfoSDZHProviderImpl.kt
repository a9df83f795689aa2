/*
 * Room display variant that shows the room type description as plain text and reports no
 * call-phone icon. Members it doesn't override keep the interface defaults.
 */
package com.zendenor.base.room.config

import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.widget.TopDetailsBean
import com.zendenor.utils.app.getResColor

class IBaseRoomInfoSDZHProviderImpl : IBaseRoomProvider {

    override fun setRoomType(textView: TextView, data: TopDetailsBean?) {
        // This textSize setter takes sp units. Null data sets the text to null, clearing it.
        textView.textSize = 12F
        textView.setTextColor(getResColor(R.color.c5))
        textView.text = data?.roomTypeDesc
    }

    override fun setItemMeetingPrice(textView: TextView, bean: MeetingListBean) {
        textView.text = bean.roomTypeDesc
    }

    override fun showCallPhoneIcon(): Boolean {
        return false
    }

}
