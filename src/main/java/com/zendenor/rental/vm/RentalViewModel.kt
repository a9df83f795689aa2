/*
 * Turns RentalService calls into flows through requestBaseByFlow. List and detail loads go to
 * launchObserver, and screens take the results with onResult. Reserve, cancel and submit are
 * suspend calls: each awaits one Resource and turns the loading flag on with setShowLoading(true).
 */
package com.zendenor.rental.vm

import android.app.Application
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.eneity.RentalRecordInfoEntity

class RentalViewModel(app: Application) : BaseViewModel(app) {
    private val service = RentalService::class.java

    fun loadGoods(): ViewModelLaunchObserver<List<ArticleInfoDetailsEntity>> =
        launchObserver(requestBaseByFlow(service, { it.loadGoods() }))

    fun loadMyRentals(): ViewModelLaunchObserver<List<RentalRecordInfoEntity>> =
        launchObserver(requestBaseByFlow(service, { it.loadMyRentals() }))

    /**
     * count goes into the JSON body as a string, not a number.
     */
    suspend fun reserveGoods(goodsId: String, positionId: String, count: String): Resource<RentalRecordInfoEntity> =
        awaitResource(requestBaseByFlow(service, {
            it.reserveGoods(BodyBuilder.build("goodsId" to goodsId, "positionId" to positionId, "count" to count))
        }) { setShowLoading(true) })

    /** True once the server has cancelled the reservation. */
    suspend fun cancelSubscribe(id: String): Boolean? =
        awaitResource(requestBaseByFlow(service, { it.cancelSubscribe(BodyBuilder.build("id" to id)) }) {
            setShowLoading(true)
        }).success

    /**
     * A null id becomes an empty path segment.
     */
    fun getHandleDetail(id: String?): ViewModelLaunchObserver<HandleDetailEntity> =
        launchObserver(requestBaseByFlow(service, { it.getHandleDetail(id.orEmpty()) }))

    fun getScanHandleDetail(id: String?): ViewModelLaunchObserver<HandleDetailEntity> =
        launchObserver(requestBaseByFlow(service, { it.getScanHandleDetail(id.orEmpty()) }))

    /**
     * BodyBuilder drops a null id or status from the body, so the server then gets fewer fields.
     */
    suspend fun submitHandle(id: String?, status: Int?): Resource<Boolean> =
        awaitResource(requestBaseByFlow(service, { it.submitHandle(BodyBuilder.build("id" to id, "status" to status)) }) {
            setShowLoading(true)
        })
}
