package com.zendenor.base.ui

import androidx.annotation.DrawableRes
import com.zendenor.base.R

/** The background of the app's pages. */
@DrawableRes
fun defaultBackgroundRes(): Int = R.color.c9
