/*
 * Declares a routing-framework provider whose default methods shape the enterprise visitor
 * screens. The boolean flags all return false, the UI hooks bind, hide or leave views alone, and
 * two launchers open the invite screens through the router. Implementations override only the
 * hooks they need to change.
 */
package com.zendenor.enterprise.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.widget.QRDetailsDescriptionView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.setVisible

interface IEnterpriseProvider : IProvider {
    /**
     * Left empty, so an implementation needs no setup when the framework initializes the provider.
     */
    override fun init(context: Context?) {
    }

    fun isZsdx(): Boolean {
        return false
    }

    fun isUseV3(): Boolean {
        return false
    }

    fun isUseV4(): Boolean {
        return false
    }

    fun showQrDetailsDesc(
        view: QRDetailsDescriptionView,
        bean: QrDetailsBean
    ) {
        view.bindData(bean)
    }

    fun showVisitorIdentityInVisitorDetailsFragment(): Boolean {
        return false
    }

    fun showPlateInputInVisitorAppointmentAty(): Boolean {
        return false
    }

    fun showVaccinationTips(
        contentView: View,
        viewStub: Lazy<View>
    ) {
    }

    fun bindVisitorInviteRecordAdapterItemView(
        holder: MyBaseViewHolder<VisitBean>,
        t: VisitBean,
        pos: Int,
        payload: String?
    ) {
        // Look the view up through the holder's view cache, filling the cache on a miss
        val tvReason = (holder.getViewCache()[R.id.tvReason] as? TextView) ?: synchronized(holder.itemView) {
            // The store happens under a lock on the item view. A null result is not cached, so a
            // later call searches again.
            holder.itemView.findViewById<View>(R.id.tvReason)?.also { holder.getViewCache()[R.id.tvReason] = it }
        }
        // The !! needs the item layout to contain tvReason; a layout without it throws here.
        tvReason!!.visibility = View.GONE
    }

    fun showVisitorApplyWelcomeSpeech(
        view: View
    ) {
        // Hides the welcome speech view by default.
        view.setVisible(false)
    }

    /**
     * Builds the invite route with extras, then navigates with the shared callback. The visit
     * record may be null.
     */
    fun launchVisitorInviteAty(context: Context, visitBean: VisitBean?, needLogin: Boolean = false) {
        val callback = ARouterUtil.getNavigationCallback()
        ARouterUtil.getRouter()?.build("/enterprise/VisitorInviteActivity")?.apply {
            withBoolean("is_login", needLogin)
            withBoolean("login_back_to_current_page", false)
            withSerializable("visitor_recorder_key", visitBean)
        }?.navigation(context, callback)
    }

    /**
     * Same extras as launchVisitorInviteAty, but aimed at the second invite route.
     */
    fun launchVisitorInviteAty2(context: Context, visitBean: VisitBean?, needLogin: Boolean = false) {
        val callback = ARouterUtil.getNavigationCallback()
        ARouterUtil.getRouter()?.build("/enterprise/VisitorInviteActivity2")?.apply {
            withBoolean("is_login", needLogin)
            withBoolean("login_back_to_current_page", false)
            withSerializable("visitor_recorder_key", visitBean)
        }?.navigation(context, callback)
    }
}
