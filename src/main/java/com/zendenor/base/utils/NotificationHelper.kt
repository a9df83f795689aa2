package com.zendenor.base.utils

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import androidx.annotation.RawRes
import android.widget.Toast

/** The in-app side of a posted notification: its text as a toast and its sound. */
object NotificationHelper {
    fun showNotification(context: Context, content: String?, @RawRes rawRes: Int) {
        if (!content.isNullOrEmpty()) Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        if (rawRes != 0) {
            val sound = Uri.parse("android.resource://${context.packageName}/$rawRes")
            RingtoneManager.getRingtone(context, sound)?.play()
        }
    }
}
