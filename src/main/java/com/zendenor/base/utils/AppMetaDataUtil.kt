package com.zendenor.base.utils

import android.content.Context
import android.content.pm.PackageManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider

/** The app's meta-data from its manifest. */
@Route(path = "/base/AppMetaDataUtil")
class AppMetaDataUtil : IProvider {
    /** The WeChat app id (meta-data WX_APP_ID), null when the manifest has none. */
    var wxAppId: String? = null
        private set

    override fun init(context: Context) {
        wxAppId = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("WX_APP_ID")
    }
}
