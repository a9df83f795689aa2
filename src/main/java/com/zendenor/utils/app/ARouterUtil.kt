package com.zendenor.utils.app

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

/** ARouter access; a route that no module of this build registers ends in [getNavigationCallback]'s onLost. */
object ARouterUtil {
    private const val TAG = "ARouterUtil"

    fun getTag(): String = TAG

    fun getRouter(): ARouter = ARouter.getInstance()

    fun getNavigationCallback(): NavigationCallback = object : NavCallback() {
        override fun onArrival(postcard: Postcard?) {}

        override fun onLost(postcard: Postcard?) {
            LogUtils.eTag(TAG, "lost route " + postcard?.path)
            ToastUtils.showShort("功能暂未开放")
        }
    }

    /** Opens [path]; a missing route is reported through the navigation callback. */
    fun navigation(path: String, context: Context? = null): Any? =
        getRouter().build(path).navigation(context, getNavigationCallback())
}
