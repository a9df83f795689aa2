/*
 * Replaces every child of a RatingView with the views beyondViewList builds from the rating list.
 */
package com.zendenor.base.work.order.widget

import android.view.ViewGroup

internal suspend fun RatingView.bindRatings(
    list: List<Int>
) {
    val target = beyondViewList(list, ratingViews, this@bindRatings)
    removeAllViews()
    target.forEach {
        (it.parent as? ViewGroup)?.removeView(it)
        addView(it)
    }
}
