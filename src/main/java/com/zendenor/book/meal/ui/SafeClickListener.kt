/*
 * Opens the book-details screen with the activity's current mId and mExtra, but only when
 * target.canClick() returns true.
 */
package com.zendenor.book.meal.ui

import android.view.View
import com.zendenor.book.meal.config.BoxModuleHelper
import com.zendenor.utils.ui.canClick

class SafeClickListener(private val target: View, private val activity: BoxBookDetailsAty) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (target.canClick()) {
            BoxModuleHelper.launchBoxBookDetailsAty(activity, activity.mId, activity.mExtra)
        }
    }
}
