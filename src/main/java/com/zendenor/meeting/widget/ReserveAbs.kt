package com.zendenor.meeting.widget

import android.content.Context
import android.widget.LinearLayout

/** The booking part of a room's detail page. */
abstract class ReserveAbs(context: Context) : LinearLayout(context)

class ReserveLayout(context: Context) : ReserveAbs(context)

class ReserveLayoutSDZH(context: Context) : ReserveAbs(context)
