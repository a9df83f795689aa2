package com.zendenor.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** [millis] in [pattern]; null gives "". */
    fun formatDate(millis: Long?, pattern: String): String =
        millis?.let { SimpleDateFormat(pattern, Locale.CHINA).format(Date(it)) } ?: ""

    /** A duration of [millis] as "mm:ss", or "HH:mm:ss" from an hour on. */
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** [millis] as "yyyy-MM-dd HH:mm". */
    fun simpleDateFormat(millis: Long): String = formatDate(millis, "yyyy-MM-dd HH:mm")
}
