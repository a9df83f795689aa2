/*
 * Forwards screen launches to the host's provider, which is looked up through ARouter on each
 * call.
 */
package com.zendenor.base.config

import android.content.Context
import com.zendenor.utils.app.ARouterUtil

/** Reaches the host's [IBaseLauncherProvider] (`/base_host/IBaseLauncherProviderImpl`). */
object IBaseLauncherProviderHelper {
    /**
     * Null when no provider is registered under the path, or when the one found has another type.
     */
    private val provider: IBaseLauncherProvider?
        get() = ARouterUtil.getRouter().build("/base_host/IBaseLauncherProviderImpl").navigation() as? IBaseLauncherProvider

    fun launchVisitorInviteAty(context: Context, isVisitor: Boolean) {
        // Without a provider, the call does nothing.
        provider?.launchVisitorInviteAty(context, isVisitor)
    }
}
