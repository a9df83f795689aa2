/*
 * Top-level helpers that read resources through the application context, so they need no activity.
 * They convert dp to pixels with SizeUtils.
 */
package com.zendenor.utils.app

import android.app.Activity
import android.content.Context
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

/**
 * dp(Int), dp(Float) and Int.dp all give pixels. The Int forms go through dp2px, while the Float
 * form hands a fraction such as 1.5 to SizeUtils unchanged.
 */
fun dp(value: Int): Int = dp2px(value)

fun dp(value: Float): Int = SizeUtils.dp2px(value)

val Int.dp: Int get() = dp2px(this)

/** The colour of resource [id]. */
fun Context.colorWithAlpha(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The colour of this colour resource. */
fun @receiver:ColorRes Int.resolveColor(): Int = getResColor(this)
