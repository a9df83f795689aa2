/*
 * Keeps at most one loading dialog. show replaces any dialog shown before with a new one on the
 * top activity, and dismiss closes and forgets it. Both run on the UI thread.
 */
package com.zendenor.utils.app

import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils

/** The loading dialog that requests show on the top activity while they run. */
object LoadingDialogs {
    private var dialog: Dialog? = null

    fun show(text: String?) = ThreadUtils.runOnUiThread {
        // With no activity on top, nothing is shown and the earlier dialog stays as it was.
        val activity = ActivityUtils.getTopActivity() ?: return@runOnUiThread
        dialog?.dismiss()
        dialog = Dialog(activity).apply {
            // The dialog is not cancelable, so only dismiss closes it.
            setCancelable(false)
            setContentView(LinearLayout(activity).apply {
                gravity = Gravity.CENTER
                setPadding(48, 48, 48, 48)
                addView(ProgressBar(activity))
                if (!text.isNullOrEmpty()) addView(TextView(activity).apply { this.text = text })
            })
            show()
        }
    }

    fun dismiss() = ThreadUtils.runOnUiThread {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
