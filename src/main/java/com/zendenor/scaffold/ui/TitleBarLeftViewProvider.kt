/*
 * Supplies the activity's leftContainerView as the title bar's left view; the activity and builder
 * arguments are not used.
 */
package com.zendenor.scaffold.ui

import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

/**
 * 提供 TitleBar 使用的容器视图。
 */
internal class TitleBarLeftViewProvider(
    private val allServiceAty: AllServiceAty
) : Function2<FragmentActivity, TitleBarBuilder, LinearLayout> {
    override fun invoke(activity: FragmentActivity, builder: TitleBarBuilder): LinearLayout = allServiceAty.leftContainerView
}
