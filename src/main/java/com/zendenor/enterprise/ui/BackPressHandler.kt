/*
 * Forwards a title-bar back click to the invite activity's own back handling, ignoring both
 * arguments.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

class BackPressHandler(private val activity: VisitorInviteSDZHActivity) : (FragmentActivity, View) -> Unit {
	override fun invoke(fragmentActivity: FragmentActivity, view: View) {
		activity.onBackPressed()
	}
}
