/*
 * Builds plain alerts on a given activity or on the top one. The string-resource form resolves the
 * text through the application context and then takes the same path.
 */
package com.zendenor.utils.app

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A plain message dialog with one OK button. */
object MessageDialogs {
    fun showMessage(context: Context?, message: String) {
        // A null context falls back to the top activity. If there is none either, nothing is
        // shown.
        val host = context ?: ActivityUtils.getTopActivity() ?: return
        AlertDialog.Builder(host).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showMessage(context: Context?, @StringRes message: Int) = showMessage(context, getResString(message))
}

/** Closes the bottom sheets [activity] shows, before another dialog opens. */
fun dismissAllBottomFragments(activity: FragmentActivity) =
    activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().forEach { it.dismissAllowingStateLoss() }
