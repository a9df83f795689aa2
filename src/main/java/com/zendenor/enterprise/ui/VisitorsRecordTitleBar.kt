/*
 * Sets the records screen's title bar title through the builder.
 */
package com.zendenor.enterprise.ui

import com.zendenor.utils.ui.TitleBarBuilder

object VisitorsRecordTitleBar : (TitleBarBuilder) -> Unit {
	override fun invoke(builder: TitleBarBuilder) {
		builder.title("访客记录")
	}
}
