/*
 * Forwards visitor-invite calls to the host's IEnterpriseProvider, which ARouter finds by path.
 * When nothing is registered there, or the object is of another type, each call quietly does
 * nothing.
 */
package com.zendenor.enterprise.config

import android.content.Context
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil

/** Reaches the host's [IEnterpriseProvider] (`/enterprise_host/EnterpriseProviderImpl`). */
object IEnterpriseProviderHelper {
    /**
     * The lookup is repeated on every access, and the safe cast turns a wrong type into null
     * instead of an exception.
     */
    private val provider: IEnterpriseProvider?
        get() = ARouterUtil.getRouter().build("/enterprise_host/EnterpriseProviderImpl").navigation() as? IEnterpriseProvider

    fun launchVisitorInviteAty(context: Context, visitBean: VisitBean?, needLogin: Boolean = false) {
        provider?.launchVisitorInviteAty(context, visitBean, needLogin)
    }

    fun bindVisitorInviteRecordAdapterItemView(holder: MyBaseViewHolder<VisitBean>, t: VisitBean, pos: Int, payload: String?) {
        provider?.bindVisitorInviteRecordAdapterItemView(holder, t, pos, payload)
    }
}
