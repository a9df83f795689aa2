package com.zendenor.utils.ui

import android.app.Activity
import androidx.annotation.ColorRes
import com.blankj.utilcode.util.BarUtils
import com.zendenor.utils.app.getResColor

/**
 * Colours the status bar; [isFullScreen] lets the content reach under it, and [needToolBar] keeps
 * the action bar space.
 */
fun setStatusBar(activity: Activity, @ColorRes color: Int, isFullScreen: Boolean, needToolBar: Boolean) {
    BarUtils.setStatusBarColor(activity, getResColor(color), isFullScreen && !needToolBar)
}
