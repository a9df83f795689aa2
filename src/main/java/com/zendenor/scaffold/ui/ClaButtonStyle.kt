/*
 * Builder callback for round views that reads the theme helpers anew on each call: onPrimaryColor
 * for text, themeColor for background, cornerRadius for corners.
 */
package com.zendenor.scaffold.ui

import cn.cla.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.onPrimaryColor
import com.zendenor.base.utils.themeColor

/** 按钮样式：文字色、背景色与圆角。 */
internal object ClaButtonStyle : Function1<ClaRoundViewBuilder, Unit> {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setTextColor(onPrimaryColor())
        builder.setBgColor(themeColor())
        builder.setRadius(cornerRadius())
    }
}
