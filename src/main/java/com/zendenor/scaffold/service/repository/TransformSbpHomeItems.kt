/*
 * Sends each resource of the nested home pair through a new SbpHomeItemCollector, which flattens
 * it and emits adapter lists to downstream. collect suspends until the upstream flow completes.
 * One upstream value can produce several downstream emissions while the status and message-type
 * flows keep emitting.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *主页条目流转换
 */
suspend inline fun Flow<Resource<Pair<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>>.transformSbpHomeItems(
    downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    repository: ScaffoldRepository,
    netWay: RequestBuilder.NetWay,
    context: Context
) {
    collect(SbpHomeItemCollector(downstream, repository, netWay, context))
}
