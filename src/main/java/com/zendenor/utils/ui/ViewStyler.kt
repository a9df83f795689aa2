package com.zendenor.utils.ui

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.zendenor.utils.R

/** The app's bar style: a card-coloured background, whose alpha the bar may change. */
object ViewStyler {
    fun applyStyle(view: View) {
        view.background = ColorDrawable(ContextCompat.getColor(view.context, R.color.c11))
    }
}
