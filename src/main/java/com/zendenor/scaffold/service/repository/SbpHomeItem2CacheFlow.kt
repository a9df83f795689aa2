/*
 * Loads the home items from cache only, without a header source. It prepares the cache, then
 * merges the service, inspection, patrol, workbench and my-task resources into one. Each merged
 * resource goes through loadSbpHomeData, and SbpHomeItem2Collector forwards the results to this
 * collector. Nothing is emitted when needCache is false.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.config.ScaffoldHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<Resource<List<SbpHomeAdapterInf>>>.loadSbpHomeItem2FromCache(
    needCache: Boolean,
    repository: ScaffoldRepository,
    context: Context,
) {
    if (needCache) {
        val netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_CACHE
        // Called before any source flow is built, so the cache is ready when the flows start.
        ScaffoldHelper.prepareCache()
        // combine waits until every source has emitted once. After that, any new source value
        // re-emits using the latest value from each source. Resources are merged pairwise in the
        // order written.
        val combinedFlow = repository.serviceFlow(netWay)
            .combine(repository.inspectionFlow(netWay)) { serviceCenterResource, inspectionResource ->
                serviceCenterResource.combine(inspectionResource)
            }.combine(repository.patrolFlow(netWay)) { headerResource, patrolResource ->
                headerResource.combine(patrolResource)
            }.combine(repository.workBenchFlow(netWay)) { headerResource, workBenchResource ->
                headerResource.combine(workBenchResource)
            }.combine(repository.myTaskFlow(netWay)) { headerResource, myTaskResource ->
                headerResource.combine(myTaskResource)
            }
        // Failures from the sources or loadSbpHomeData go to SbpHomeItemCacheErrorHandler.
        // Failures in the collector are not caught here.
        flow {
            // Each merged resource produces exactly one emission from loadSbpHomeData, in arrival
            // order.
            combinedFlow.collect { resource ->
                emit(repository.loadSbpHomeData(resource, netWay, context))
            }
        }.catch(SbpHomeItemCacheErrorHandler(repository))
            .collect(SbpHomeItem2Collector(this, repository, netWay, context))
    }
}
