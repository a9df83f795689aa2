package com.zendenor.utils.app

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.KeyboardUtils

/** Before a dialog opens: the keyboard closes and dialogs still being removed are gone. */
fun prepareForDialog(activity: FragmentActivity) {
    KeyboardUtils.hideSoftInput(activity)
    activity.supportFragmentManager.executePendingTransactions()
}
