/*
 * Handles a company address pick by showing the chosen text in the floor field and storing the
 * matching address id on the visitor body.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.enterprise.R

class CompanyAddressSelector(
	private val activity: VisitorInviteSDZHActivity,
	private val list: List<Pair<String, String>>
) : (String, Int) -> Unit {
	override fun invoke(text: String, index: Int) {
		activity.findViewById<TextView>(R.id.tvFloorInput).text = text
		// An index outside the list stores an empty id.
		val addressId = list.getOrNull(index)?.second ?: ""
		activity.viewModel.visitorBody.companyAddressId = addressId
	}
}
