/*
 * Reads the cached work-order types and turns each resource into filtered service-center items,
 * which are sent on through ServiceCenterItemCollector. Nothing runs when needCache is false.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Resource<List<ServiceCenterItemEntity>>>.loadServiceCenterItemFromCache(
    needCache: Boolean,
    repository: ScaffoldRepository,
    context: Context,
) {
    if (needCache) {
        val netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_CACHE

        // The request goes straight to remoteRepository with ONLY_CACHE, so no network data is
        // involved.
        val workOrderTypeFlow: Flow<Resource<List<WorkOrderTypeBean>>> = repository.remoteRepository.workOrderTypes(netWay)
        // Each cached emission is filtered separately with the given context before it reaches
        // this collector.
        workOrderTypeFlow
            .map { repository.getFilteredServiceCenterItemEntity(it, context) }
            .collect(ServiceCenterItemCollector(this))
    }
}
