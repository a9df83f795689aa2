package com.zendenor.utils.ui

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.widget.CustomTitleBar

/** Sets up [bar] through a [TitleBarBuilder]. */
fun initTitleBar(bar: CustomTitleBar, block: TitleBarBuilder.() -> Unit) = TitleBarBuilder(bar).block()

class TitleBarBuilder(val bar: CustomTitleBar) {
    fun title(@StringRes title: Int) = bar.tvTitle.setText(title)

    fun bgColor(@ColorRes color: Int) = bar.setBackgroundColor(getResColor(color))

    fun backListener(listener: CustomTitleBar.IOnBackListener) {
        bar.backListener = listener
    }
}
