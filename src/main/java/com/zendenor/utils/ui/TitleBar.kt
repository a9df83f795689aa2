package com.zendenor.utils.ui

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.widget.CustomTitleBar

/** Sets up [bar] through a [TitleBarBuilder]. */
fun initTitleBar(bar: CustomTitleBar, block: TitleBarBuilder.() -> Unit) = TitleBarBuilder(bar).block()

class TitleBarBuilder(val bar: CustomTitleBar) {
    fun title(@StringRes title: Int) = bar.tvTitle.setText(title)

    fun title(title: String) {
        bar.tvTitle.text = title
    }

    /** Colours the title and the back arrow. */
    fun setTitleColor(@ColorRes color: Int) {
        bar.tvTitle.setTextColor(getResColor(color))
        bar.tvBack.setTextColor(getResColor(color))
    }

    fun setBackVisible(visible: Boolean) = bar.tvBack.setVisible(visible)

    /** A back-arrow tap calls [block] instead of going back. */
    fun onLeftClick(block: (FragmentActivity, View) -> Unit) =
        bar.tvBack.setOnClickListener { block(bar.context as FragmentActivity, it) }

    /** The view at the bar's left end, in place of the back arrow. */
    fun leftView(block: FragmentActivity.(TitleBarBuilder) -> View?) =
        bar.setLeftView(block(bar.context as FragmentActivity, this))

    /** The view at the bar's right end; null leaves it empty. */
    fun rightView(block: FragmentActivity.(TitleBarBuilder) -> View?) =
        bar.setRightView(block(bar.context as FragmentActivity, this))

    fun bgColor(@ColorRes color: Int) = bar.setBackgroundColor(getResColor(color))

    fun backListener(listener: CustomTitleBar.IOnBackListener) {
        bar.backListener = listener
    }
}
