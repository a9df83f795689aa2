/*
 * Loads the full home item list from cache only. It starts with the header flow, merges the
 * service, inspection, patrol, workbench and my-task resources in that order, and then appends one
 * last source chosen by a global flag. Every merged resource becomes home data through
 * loadSbpHomeData. Failures are passed to SbpHomeItemCacheErrorHandler, and results reach this
 * collector through SbpHomeItemCollector. When needCache is false, nothing happens.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.config.ScaffoldHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<Resource<List<SbpHomeAdapterInf>>>.loadSbpHomeItemFromCache(
    needCache: Boolean,
    repository: ScaffoldRepository,
    context: Context,
) {
    if (needCache) {
        val netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_CACHE
        ScaffoldHelper.prepareCache()
        // Unlike the other variant, the header resource is the first input, so no output appears
        // until the header cache emits.
        val combinedFlow = repository.homeHeaderFlow(netWay, context)
            .combine(repository.serviceFlow(netWay)) { headerResource, serviceCenterResource ->
                headerResource.combine(serviceCenterResource)
            }.combine(repository.inspectionFlow(netWay)) { headerResource, inspectionResource ->
                headerResource.combine(inspectionResource)
            }.combine(repository.patrolFlow(netWay)) { headerResource, patrolResource ->
                headerResource.combine(patrolResource)
            }.combine(repository.workBenchFlow(netWay)) { headerResource, workBenchResource ->
                headerResource.combine(workBenchResource)
            }.combine(repository.myTaskFlow(netWay)) { headerResource, myTaskResource ->
                headerResource.combine(myTaskResource)
            }.run {
                // The flag is read once, while the chain is built. Changing it later has no effect
                // on a collection already running.
                if (IBaseHelper.isSbpEnabled) {
                    // When enabled, the SBP home entity list is merged in as the last part.
                    combine(repository.sbpHomeFlow(netWay)) { headerResource, sbpHomeEntityList ->
                        headerResource.combine(sbpHomeEntityList)
                    }
                } else {
                    combine(repository.workBenchFlow(netWay)) { headerResource, workBenchResource ->
                        headerResource.combine(workBenchResource)
                    }
                }
            }
        // Only failures upstream of catch reach the error handler. Exceptions thrown by the
        // collector propagate to the caller.
        flow {
            combinedFlow.collect { resource ->
                emit(repository.loadSbpHomeData(resource, netWay, context))
            }
        }.catch(SbpHomeItemCacheErrorHandler(repository))
            .collect(SbpHomeItemCollector(this, repository, netWay, context))
    }
}
