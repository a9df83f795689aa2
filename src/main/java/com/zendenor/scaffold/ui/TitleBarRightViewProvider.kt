/*
 * Supplies the activity's rightContainerView as the title bar's right view; the activity and
 * builder arguments are not used.
 */
package com.zendenor.scaffold.ui

import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.widget.AlphaRelativeLayout

/**
 * 提供 TitleBar 使用的容器视图。
 */
internal class TitleBarRightViewProvider(
    private val allServiceAty: AllServiceAty
) : Function2<FragmentActivity, TitleBarBuilder, AlphaRelativeLayout> {
    override fun invoke(activity: FragmentActivity, builder: TitleBarBuilder): AlphaRelativeLayout = allServiceAty.rightContainerView
}
