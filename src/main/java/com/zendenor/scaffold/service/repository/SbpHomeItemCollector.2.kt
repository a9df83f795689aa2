package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import java.util.LinkedHashSet

@Suppress("unchecked_cast", "DEPRECATION")
class SbpHomeItemCollector(
    private val collector: FlowCollector<Any?>,
    private val repository: ScaffoldRepository,
    private val way: RequestBuilder.NetWay,
    private val context: Context
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val resource = value as Resource<List<SbpHomeFragment.Entity>>
        val returnList = ArrayList<Any?>()
        // Entities with no buttons are dropped before either layout path.
        val data = resource.data?.filter { it.list.isNotEmpty() }
        // Old layout passes the filtered entities through, keeping the original resource state.
        if (!ScaffoldHelper.instance.isSbpHomeNew()) {
            returnList.addAll(data ?: emptyList())
            collector.emit(resource.convert(returnList.toList()))
        } else {
            // New layout flattens every entity's buttons and restyles them in place, with
            // numMaxSize set to 24.
            val itemList: List<SbpHomeButton.Entity>? = data?.flatMap { it.list }
            itemList?.forEach {
                it.resetNameStyle = TextViewStyler.instance
                it.numMaxSize = 24
                it.resetNumStyle = NumberStyler.instance
            }
            // The top image is always the first element of the new layout.
            returnList.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top))
            // Insertion-ordered, so ids keep the order in which they are added.
            val typeIds = LinkedHashSet<Int>()
            repository.loadSbpHomeItem1(false, typeIds, way, context)
                .combine(
                    ScaffoldRepository.getService(repository).requestSbpHome(1, way),
                    SbpHomeTransform()
                )
                .collect(
                    SbpHomeCombineCollector(returnList, collector, resource, context, itemList)
                )
        }
    }
}
