/*
 * Fills a confirm dialog entity with the styling and texts for a notice the user can quit from.
 * The caller's title and content are shown, the cancel button reads "got it", and the confirm
 * click goes to a QuitConfirmListener built on the activity.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.utils.textColor
import com.zendenor.base.utils.themeColor
import com.zendenor.enterprise.R
import com.zendenor.utils.app.getResString
import com.zendenor.utils.dialog.ConfirmDialogEntity

class EmptyFloorConfirmDialog(
	private val title: String,
	private val content: String,
	private val activity: VisitorInviteSDZHActivity
) : (ConfirmDialogEntity) -> Unit {
	override fun invoke(entity: ConfirmDialogEntity) {
		entity.apply {
			cancel = false
			titleColor = textColor()
			titleSize = 18f
			titleIsBold = true
			contentColor = textColor()
			contentSize = 14f
			confirmColor = themeColor()
			confirmIsBold = false
			cancelColor = textColor()
			titleText = title
			contentText = content
			cancelText = getResString(R.string.base_got_it)
			confirmText = getResString(R.string.base_quit)
			confirmListener = QuitConfirmListener(activity)
		}
	}
}
