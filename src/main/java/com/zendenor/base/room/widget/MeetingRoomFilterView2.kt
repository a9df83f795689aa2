package com.zendenor.base.room.widget

import android.content.Context
import android.widget.LinearLayout

/** The meeting rooms' filter bar. */
class MeetingRoomFilterView2(context: Context) : LinearLayout(context)

/** The top of a room's detail page. */
class TopDetailsBean(val roomTypeDesc: String? = null)
