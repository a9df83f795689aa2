package com.zendenor.base.utils

import com.zendenor.utils.app.dp2px

/* The paddings of the app's cards. */

fun horizontalPadding(): Int = dp2px(16)

fun topPadding(): Int = dp2px(12)

fun bottomPadding(): Int = dp2px(12)

fun iconPadding(): Int = dp2px(8)

fun normalPadding(): Int = dp2px(12)

fun smallPadding(): Int = dp2px(4)

/** The corner radius of buttons, in px. */
fun cornerRadius(): Float = dp2px(4).toFloat()
