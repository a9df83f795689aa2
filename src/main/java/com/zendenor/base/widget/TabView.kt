package com.zendenor.base.widget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.utils.textColor
import com.zendenor.base.utils.themeColor

/** A text tab: its name, bold and in the theme colour while selected. */
class TabView(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        textSize = 15f
    }

    fun updateSelect(selected: Boolean) {
        setTextColor(if (selected) themeColor() else textColor())
        typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
