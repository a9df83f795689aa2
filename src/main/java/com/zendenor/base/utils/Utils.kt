package com.zendenor.base.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.RouterUserPath
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.app.ARouterUtil

/** App-wide steps of the login state: home, routes, the logged-in flag and the expired-login dialog. */
object Utils {
    private var tokenFailDialog: Dialog? = null

    /** Opens the main screen over everything above it and closes [activity]. */
    fun toHome(activity: Activity) {
        ARouterUtil.getRouter().build("/scaffold/MainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(activity, ARouterUtil.getNavigationCallback())
        activity.finish()
    }

    fun setAppLogo(imageView: ImageView) = imageView.setImageDrawable(AppUtils.getAppIcon())

    fun navigateTo(context: Context, path: String) {
        ARouterUtil.getRouter().build(path).navigation(context, ARouterUtil.getNavigationCallback())
    }

    fun setLoggedIn(loggedIn: Boolean) = IBaseHelper.setLogin(loggedIn)

    /**
     * Tells the user that the login has expired (once, however many requests fail); confirming
     * logs out, runs [onConfirm] and opens the login.
     */
    fun showTokenFailDialog(activity: Activity, onConfirm: () -> Unit) = ThreadUtils.runOnUiThread {
        if (tokenFailDialog?.let { it.isShowing && it.ownerActivity?.isDestroyed == false } == true || activity.isFinishing) return@runOnUiThread
        tokenFailDialog = AlertDialog.Builder(activity).setCancelable(false)
            .setMessage("登录已过期，请重新登录")
            .setPositiveButton("重新登录") { _, _ ->
                setLoggedIn(false)
                ITokenHelper.saveToken("")
                onConfirm()
                navigateTo(activity, RouterUserPath.cyLoginPath)
            }.show()
    }
}
