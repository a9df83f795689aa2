/*
 * Registers under an ARouter path and launches the visitor-invite screen through the enterprise
 * helper, always passing null as the visit data.
 */
package com.zendenor.chuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseLauncherProvider
import com.zendenor.enterprise.config.IEnterpriseProviderHelper

@Route(path = "/base_host/IBaseLauncherProviderImpl")
class IBaseLauncherProviderImpl : IBaseLauncherProvider {

    override fun launchVisitorInviteAty(context: Context, isVisitor: Boolean) {
        IEnterpriseProviderHelper.launchVisitorInviteAty(context, null, isVisitor)
    }

}
