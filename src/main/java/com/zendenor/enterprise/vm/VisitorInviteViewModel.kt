/*
 * Keeps the invite form in visitorBody and loads the pickers' enum values and the company
 * addresses. sendInvite then sends the whole form as one request with the loading dialog shown.
 */
package com.zendenor.enterprise.vm

import android.app.Application
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.net.entity.BodyBuilder

/** The visitor invite form: what it sends, the pickers' choices and the addresses to visit. */
class VisitorInviteViewModel(app: Application) : BaseViewModel(app) {

    class VisitorBody {
        var visitorName: String = ""
        var visitorPhone: String = ""
        var companyAddressId: String = ""
        var visitorIdentity: Int = 0
        var passingLimit: Int = 0
        var visitReason: Int = 0
    }

    /**
     * One mutable body per view model; the screen fills it before sendInvite, whose call lambda
     * reads the fields when the request is made.
     */
    val visitorBody = VisitorBody()

    suspend fun loadEnums() = awaitResource(enterpriseRequest({ loadVisitorEnums() }))

    suspend fun loadAddresses() = awaitResource(enterpriseRequest({ loadCompanyAddresses() }))

    suspend fun sendInvite() = awaitResource(enterpriseRequest({
        with(visitorBody) {
            // All six fields go into the body as they stand, so the Int fields are sent as 0
            // unless they were set.
            sendInvite(BodyBuilder.build(
                "visitorName" to visitorName, "visitorPhone" to visitorPhone, "companyAddressId" to companyAddressId,
                "visitorIdentity" to visitorIdentity, "passingLimit" to passingLimit, "visitReason" to visitReason
            ))
        }
    }) { setShowLoading(true) })
}
