package com.zendenor.utils.config

import com.blankj.utilcode.util.AppUtils

/** Build facts of the running app. */
object ModuleInfoHelper {
    class ModuleInfo(val verName: String, val verCode: Int)

    fun getModuleInfo() = ModuleInfo(AppUtils.getAppVersionName(), AppUtils.getAppVersionCode())
}
