package com.zendenor.utils.app

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils

/** A plain message dialog with one OK button. */
object MessageDialogs {
    fun showMessage(context: Context?, message: String) {
        val host = context ?: ActivityUtils.getTopActivity() ?: return
        AlertDialog.Builder(host).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showMessage(context: Context?, @StringRes message: Int) = showMessage(context, getResString(message))
}
