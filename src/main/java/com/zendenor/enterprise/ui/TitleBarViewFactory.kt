package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

/**
 * Reads inviteDetail on every call, so the right view tracks the current state; null means none.
 */
class TitleBarViewFactory(private val activity: VisitorInviteSDZHActivity) : (FragmentActivity, TitleBarBuilder) -> View? {
	// The right-hand view is only shown while no invite detail is loaded
	override fun invoke(fragmentActivity: FragmentActivity, builder: TitleBarBuilder): View? =
		if (activity.inviteDetail == null) activity.titleRightView else null
}
