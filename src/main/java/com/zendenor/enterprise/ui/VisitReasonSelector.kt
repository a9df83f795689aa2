/*
 * Applies a visit-reason pick by storing the chosen entry's value on the visitor body and showing
 * its text in the reason field.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.base.bean.EnumBean
import com.zendenor.enterprise.R

class VisitReasonSelector(
	private val activity: VisitorInviteSDZHActivity,
	private val list: List<EnumBean>
) : (String, Int) -> Unit {
	override fun invoke(text: String, id: Int) {
		// An index outside the list stores 0.
		activity.viewModel.visitorBody.visitReason = list.getOrNull(id)?.value ?: 0
		activity.findViewById<TextView>(R.id.tvThingInput).text = text
	}
}
