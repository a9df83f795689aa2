/*
 * Builder callback that sets only a round view's text color, to the theme color.
 */
package com.zendenor.scaffold.ui

import cn.cla.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.themeColor

internal object ClaTextColorStyle : Function1<ClaRoundViewBuilder, Unit> {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setTextColor(themeColor())
    }
}
