package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup

/** A form row whose options are checked one at a time. */
class SingleOptionView(context: Context, attr: AttributeSet? = null) : RadioGroup(context, attr) {
    /** The option views made for this row. */
    val optionViews = mutableListOf<View>()
}
