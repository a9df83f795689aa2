/*
 * Overrides the visitor-invite launch with the same route and extras as the interface default,
 * sending the login flag, a fixed false return flag and the optional visit record.
 */
package com.zendenor.enterprise.config

import android.content.Context
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.utils.app.ARouterUtil

class CYIEnterpriseProviderImpl : IEnterpriseProvider {
    override fun launchVisitorInviteAty(context: Context, visitBean: VisitBean?, needLogin: Boolean) {
        val callback = ARouterUtil.getNavigationCallback()
        // If the router or the built postcard is null, the safe calls skip navigation without
        // error.
        ARouterUtil.getRouter()?.build("/enterprise/VisitorInviteActivity")?.apply {
            withBoolean("is_login", needLogin)
            withBoolean("login_back_to_current_page", false)
            withSerializable("visitor_recorder_key", visitBean)
        }?.navigation(context, callback)
    }
}
