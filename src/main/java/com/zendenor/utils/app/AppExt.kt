package com.zendenor.utils.app

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils

/* Resource, size, log and keyboard helpers on the application context. */

fun getResString(@StringRes id: Int): String = Utils.getApp().getString(id)

fun getResColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

fun dp2px(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())

fun logD(msg: String, tag: String) = LogUtils.dTag(tag, msg)

fun logE(msg: String, tag: String) = LogUtils.eTag(tag, msg)

fun hideKeyboard(activity: Activity) = KeyboardUtils.hideSoftInput(activity)
