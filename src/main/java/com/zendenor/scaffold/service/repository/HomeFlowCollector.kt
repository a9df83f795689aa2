package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.FlowCollector

/**
 * list is the one built in SbpHomeItemCollector; each emission sends a copy with the buttons added.
 */
class HomeFlowCollector constructor(
    private val list: ArrayList<SbpHomeAdapterInf>,
    private val downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val resource: Resource<*>,
    private val context: Context,
    private val buttons: List<SbpHomeButton.Entity>?,
) : FlowCollector<Any?> {
    /**
     * The combined value is never read. Any emission only triggers the append and send.
     */
    override suspend fun emit(value: Any?) {
        //发送拼装好的列表加小按钮的副本
        downstream.emit(resource.convert(list + buttons.orEmpty()))
    }
}
