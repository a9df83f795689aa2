package com.zendenor.base.work.order.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * @Desc: Function2<androidx.fragment.app.FragmentActivity, android.view.View, kotlin.Unit> lambda proxy delegating invoke to the Activity.
 */
class BackPressLambda(private val aty: ChooseHandlerAty1) : (FragmentActivity, View) -> Unit {
    /**
     * Both arguments are ignored; the press always goes to this activity.
     */
    override fun invoke(p1: FragmentActivity, p2: View) { aty.onBackPressed() }
}
