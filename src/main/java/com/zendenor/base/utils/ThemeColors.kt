package com.zendenor.base.utils

import com.zendenor.base.R
import com.zendenor.utils.app.getResColor

/** The colour of body text. */
fun textColor(): Int = getResColor(R.color.c5)

/** The app's theme (accent) colour. */
fun themeColor(): Int = getResColor(R.color.c1)

/** The colour of text on the theme colour. */
fun onPrimaryColor(): Int = getResColor(R.color.white)
