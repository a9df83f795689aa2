package com.zendenor.chuanyin

import android.content.Context
import java.io.File

/**
 * The Application that tests and the start run under Robolectric: Robolectric has no dex files for
 * ARouter to scan, so the route classes are written to ARouter's own route-map cache before
 * [App.onCreate] calls ARouter.init.
 */
class TestApp : App() {
    override fun onCreate() {
        seedRouteCache(this)
        super.onCreate()
    }

    companion object {
        private const val ROUTES = "com/alibaba/android/arouter/routes"

        fun seedRouteCache(context: Context) {
            val names = TestApp::class.java.classLoader!!.getResources(ROUTES).toList()
                .filter { it.protocol == "file" }
                .flatMap { url -> File(url.toURI()).listFiles().orEmpty().map { it.name } }
                .filter { it.endsWith(".class") }
                .map { ROUTES.replace('/', '.') + "." + it.removeSuffix(".class") }
                .toSet()
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit()
        }
    }
}
