/*
 * Wraps each EnterpriseService call in a Flow of Resource through enterpriseRequest, which hands
 * the call and an optional RequestBuilder setup to requestBaseByFlow. Each view model method picks
 * a call and a setup. It then either passes the flow to launchObserver or suspends in
 * awaitResource until a Resource comes back. The position form calls V11 to V13 apply options that
 * turn error toasts off.
 */
package com.zendenor.enterprise.vm

import android.app.Application
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.Call

/** Sends [call] on [EnterpriseService], set up by [config]. */
internal fun <T> enterpriseRequest(
    call: suspend EnterpriseService.() -> Call<BaseData<T>>,
    config: (RequestBuilder<EnterpriseService, BaseData<T>, T>.() -> Unit)? = null
): Flow<Resource<T>> = requestBaseByFlow(EnterpriseService::class.java, { it.call() }, config)

/** The enterprise calls: services, bills, position forms, company authentication and visitor records. */
class EnterpriseViewModel(app: Application) : BaseViewModel(app) {

    // Suspends until one page of services of typeId comes back; page and size go into the request
    // unchanged.
    suspend fun fetchPage(page: Int, size: Int, typeId: String): Resource<ListResponse<EnterpriseServiceEntity>> =
        awaitResource(enterpriseRequest(EnterpriseServiceListRequest(page, size, typeId), ServiceListRequestConfigurer))

    fun loadServiceTypes() = launchObserver(enterpriseRequest(ServiceTypeListRequest))

    fun getBillDetails(page: Int, pageSize: Int, keyword: String, billType: Int?) =
        launchObserver(enterpriseRequest(BillDetailsRequest(page, pageSize, keyword, billType)))

    fun getPositionFormV9(id: String) = launchObserver(enterpriseRequest(FormLocationRequest(id)))

    // Calls PositionFormV11Fetcher(id) on the service from inside a suspend lambda;
    // PositionFormV11RequestOptions turns error toasts off.
    fun getPositionFormV11(id: String) =
        launchObserver(enterpriseRequest({ PositionFormV11Fetcher(id)(this) }, PositionFormV11RequestOptions))

    fun getPositionFormV12(id: String) =
        launchObserver(enterpriseRequest({ PositionFormV12Fetcher(id)(this) }, PositionFormV12RequestOptions))

    // Both setups run in order on the same builder; calling PositionFormV13RequestOptions here
    // applies it to this builder, so error toasts are off.
    fun getPositionFormV13(id: String) = launchObserver(enterpriseRequest(CompanyPositionFormRequest(id)) {
        CompanyListRequestConfigurer()
        PositionFormV13RequestOptions()
    })

    suspend fun loadAuthCompanies(): Resource<List<CompanyAuthBean>> =
        awaitResource(enterpriseRequest({ loadAuthCompanies() }))

    suspend fun submitCompanyAuth(companyId: String, realName: String) = awaitResource(enterpriseRequest({
        submitCompanyAuth(BodyBuilder.build("companyId" to companyId, "realName" to realName))
    }, FlagRequestOptions))

    suspend fun loadCompanyAuthPage(status: Int, page: Int, size: Int): Resource<ListResponse<CompanyAuthBean>> =
        awaitResource(enterpriseRequest({ loadCompanyAuthPage(status, page, size) }))

    // invites chooses the invite page, otherwise the appointment page; both get the same page and
    // size.
    suspend fun loadVisitPage(invites: Boolean, page: Int, size: Int): Resource<ListResponse<VisitBean>> =
        awaitResource(enterpriseRequest({ if (invites) loadInvitePage(page, size) else loadAppointmentPage(page, size) }))
}
