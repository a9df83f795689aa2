/*
 * Registers under an ARouter path as the enterprise provider, and answers almost every member by
 * passing its arguments unchanged to one CYIEnterpriseProviderImpl held in a field. Two members
 * break this pattern: the plate-input check and the V4 check return true here without asking the
 * delegate. The delegate is the only state this class keeps. Any behaviour or call order beyond
 * that comes from CYIEnterpriseProviderImpl.
 */
package com.zendenor.chuanyin.service

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.enterprise.config.CYIEnterpriseProviderImpl
import com.zendenor.enterprise.config.IEnterpriseProvider
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.widget.QRDetailsDescriptionView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

@Route(path = "/enterprise_host/EnterpriseProviderImpl")
class EnterpriseProviderImpl : IEnterpriseProvider {

    /**
     * Created once, when this provider is constructed, so every forwarded call, including init,
     * reaches the same delegate instance.
     */
    private val cyProvider = CYIEnterpriseProviderImpl()

    override fun bindVisitorInviteRecordAdapterItemView(holder: MyBaseViewHolder<VisitBean>, bean: VisitBean, bbPosition: Int, type: String?) {
        cyProvider.bindVisitorInviteRecordAdapterItemView(holder, bean, bbPosition, type)
    }

    override fun showVisitorApplyWelcomeSpeech(contentView: View) {
        cyProvider.showVisitorApplyWelcomeSpeech(contentView)
    }

    override fun showVisitorIdentityInVisitorDetailsFragment(): Boolean {
        return cyProvider.showVisitorIdentityInVisitorDetailsFragment()
    }

    /**
     * Fixed to true here rather than taken from cyProvider, so the delegate's answer is never
     * consulted for this check.
     */
    override fun showPlateInputInVisitorAppointmentAty(): Boolean {
        return true
    }

    override fun launchVisitorInviteAty(context: Context, extra: VisitBean?, isVisitor: Boolean) {
        cyProvider.launchVisitorInviteAty(context, extra, isVisitor)
    }

    override fun launchVisitorInviteAty2(context: Context, extra: VisitBean?, isVisitor: Boolean) {
        cyProvider.launchVisitorInviteAty2(context, extra, isVisitor)
    }

    override fun init(context: Context?) {
        cyProvider.init(context)
    }

    override fun isUseV3(): Boolean {
        return cyProvider.isUseV3()
    }

    /**
     * Also fixed to true, while isUseV3 still comes from the delegate, so the two flags can
     * differ.
     */
    override fun isUseV4(): Boolean {
        return true
    }

    override fun isZsdx(): Boolean {
        return cyProvider.isZsdx()
    }

    override fun showQrDetailsDesc(layout: QRDetailsDescriptionView, data: QrDetailsBean) {
        cyProvider.showQrDetailsDesc(layout, data)
    }

    override fun showVaccinationTips(ll_accept_vaccination: View, stub_accept_vaccination: Lazy<View>) {
        cyProvider.showVaccinationTips(ll_accept_vaccination, stub_accept_vaccination)
    }

}
