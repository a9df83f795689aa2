package com.zendenor.base.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.RouterUserPath
import com.zendenor.utils.app.ARouterUtil

object RouterJump {
    /** Opens [url] in the app's web page (a module outside this build: its lost route is reported). */
    fun openUrl(context: Context, url: String) {
        ARouterUtil.getRouter().build("/web/WebActivity").withString("url", url)
            .navigation(context, ARouterUtil.getNavigationCallback())
    }

    /** Opens the releases of user [userId] (the activity module's page); [needLogin] asks for a login first. */
    fun jumpUserRelease(activity: Activity, userId: String, needLogin: Boolean) {
        ARouterUtil.getRouter().build("/activity/UserReleaseAty").withBoolean("is_login", needLogin)
            .withString(BaseConfig.KEY_ID, userId).navigation(activity, ARouterUtil.getNavigationCallback())
    }

    /** Opens the follows ([type] "1") or fans ("2") of user [userId]. */
    fun jumpUserFollow(activity: Activity, userId: String, type: String, needLogin: Boolean) {
        ARouterUtil.getRouter().build(RouterUserPath.fansFocusPath).withBoolean("is_login", needLogin)
            .withString(BaseConfig.KEY_ID, userId).withString(BaseConfig.KEY_FANS_TYPE, type)
            .navigation(activity, ARouterUtil.getNavigationCallback())
    }

    /* Pages of modules outside this build: their lost routes are reported. */

    fun openRecruitment(context: Context, needLogin: Boolean) {
        ARouterUtil.getRouter().build("/recruitment/RecruitmentAty").withBoolean("is_login", needLogin)
            .navigation(context, ARouterUtil.getNavigationCallback())
    }

    fun openMealOrder(context: Context, extras: Bundle?) {
        ARouterUtil.getRouter().build("/meal_order/MealOrderAty").with(extras).navigation(context, ARouterUtil.getNavigationCallback())
    }

    fun openPointsMall(context: Context, extras: Bundle?) {
        ARouterUtil.getRouter().build("/points_mall/PointsMallAty").with(extras).navigation(context, ARouterUtil.getNavigationCallback())
    }

    /** Opens the page of module [key] (a module outside this build). */
    fun navigate(context: Context, key: String) {
        ARouterUtil.navigation("/$key/${key.replaceFirstChar(Char::uppercase)}Aty", context)
    }

    /** Opens the scanner; [me], [order] and [bonus] say which codes it takes. */
    fun navigate(context: Context, me: Boolean, order: Boolean, bonus: Boolean) {
        ARouterUtil.getRouter().build("/scan/ScanAty").withBoolean("me", me).withBoolean("order", order)
            .withBoolean("bonus", bonus).navigation(context, ARouterUtil.getNavigationCallback())
    }
}
