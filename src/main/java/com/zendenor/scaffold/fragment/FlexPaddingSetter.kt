/*
 * Replaces a FlexboxLayout's left and right padding with horizontalPadding(), keeping its top and
 * bottom padding.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.utils.horizontalPadding
import com.google.android.flexbox.FlexboxLayout

internal object FlexPaddingSetter : (FlexboxLayout) -> Unit {
    override fun invoke(flex: FlexboxLayout) {
        flex.setPadding(horizontalPadding(), flex.paddingTop, horizontalPadding(), flex.paddingBottom)
    }
}
