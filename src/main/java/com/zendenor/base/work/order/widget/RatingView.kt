package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/** A form row of ratings in a line, one child view each. */
class RatingView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {
    /** The rating views this row shows. */
    val ratingViews: List<View> get() = children.toList()
}
