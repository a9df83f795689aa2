package com.zendenor.base.utils

import android.content.Context
import com.zendenor.utils.app.ARouterUtil

object RouterJump {
    /** Opens [url] in the app's web page (a module outside this build: its lost route is reported). */
    fun openUrl(context: Context, url: String) {
        ARouterUtil.getRouter().build("/web/WebActivity").withString("url", url)
            .navigation(context, ARouterUtil.getNavigationCallback())
    }
}
