package com.zendenor.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The application context for code that has no other. */
object LifeCycleInjector {
    fun getContext(): Context = Utils.getApp()
}
