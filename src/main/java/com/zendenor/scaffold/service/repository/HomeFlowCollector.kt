package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.FlowCollector

/**
 * list is the same object built in SbpHomeItemCollector and is added to in place.
 */
class HomeFlowCollector constructor(
    private val list: ArrayList<SbpHomeAdapterInf>,
    private val downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val resource: Resource<Pair<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>,
    private val context: Context,
    private val buttons: List<SbpHomeButton.Entity>?,
) : FlowCollector<Any?> {
    /**
     * The combined value is never read. Any emission only triggers the append and send.
     */
    override suspend fun emit(value: Any?) {
        //添加小按钮
        list.addAll(buttons ?: ArrayList())

        //发送拼装好的列表的副本
        downstream.emit(resource.convert(list.toList()))
    }
}
