package com.zendenor.utils.app

import com.blankj.utilcode.util.AppUtils

/** Whether the app is in the foreground. */
object AppForegroundChecker {
    fun isForeground(): Boolean = AppUtils.isAppForeground()

    /** Checks again and answers whether the app is in the foreground. */
    fun check(): Boolean = isForeground()
}
