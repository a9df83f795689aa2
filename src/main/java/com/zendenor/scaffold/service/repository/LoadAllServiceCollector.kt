/*
 * Builds the service center sections from a resource of work order types and passes them
 * downstream. The API list forms the report section, and the repository's statistics and
 * other-device lists are appended when non-empty. All their buttons are flattened so that favorite
 * ids, taken from favoriteSet when showAll is set or from the store otherwise, resolve to buttons
 * for a favorites section placed first.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.entity.covert
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.bean.serviceCenterItemIds
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.scaffold.service.repository.ScaffoldRepository.ServiceItemFilter
import com.zendenor.utils.app.getResString
import kotlinx.coroutines.flow.FlowCollector

class LoadAllServiceCollector(
    private val downstream: FlowCollector<Resource<List<SbpHomeFlexForServiceEntity>>>,
    private val showAll :Boolean,
    private val repository: ScaffoldRepository,
    private val context: Context,
    private val favoriteSet : MutableSet<Int>
) : FlowCollector<Resource<List<WorkOrderTypeBean>>> {
    override suspend fun emit(
        resource: Resource<List<WorkOrderTypeBean>>
    ) {
        val data = mutableListOf<SbpHomeFlexForServiceEntity>()
        val cacheApiBean: List<WorkOrderTypeBean>? = resource.data
        if (!cacheApiBean.isNullOrEmpty()) {
            if(!showAll){
                val apiMenuIds = cacheApiBean.map { it.id }
                val collectedIds = FavoriteStore.getServiceFavoriteIds()
                // Ids in serviceCenterItemIds survive even when the API lacks them. Example:
                // stored {3, 40, 41}, API ids [3], and serviceCenterItemIds containing 40 removes
                // only 41.
                val idsToRemove = collectedIds.filter { it !in serviceCenterItemIds && it !in apiMenuIds }
                for (id in idsToRemove) {
                    collectedIds.remove(id)
                }
                FavoriteStore.saveServiceFavoriteIds(collectedIds)
            }

            data.add(
                SbpHomeFlexForServiceEntity(
                    getResString(R.string.scaffold_report_services), cacheApiBean.covert()
                )
            )
        }

        // These lists are added whatever the API returned, so a null or empty resource still
        // yields these sections.
        repository.getStatisticsGridList(context)?.takeIf {
            it.isNotEmpty()
        }?.let {
            data.add(
                SbpHomeFlexForServiceEntity(
                    getResString(R.string.scaffold_data_analysis), it
                )
            )
        }

        repository.getSbpDeviceOtherList()?.takeIf { it.isNotEmpty() }?.let {
            data.add(SbpHomeFlexForServiceEntity(getResString(R.string.base_other_service), it))
        }

        val reportServiceItems = mutableListOf<ServiceCenterBtnEntity>()

        data.forEach {
            reportServiceItems.addAll(it.itemList)
        }
        LogUtils.d("qwe55", reportServiceItems)
        val collectedIdsFavorite = if (showAll) favoriteSet else FavoriteStore.getServiceFavoriteIds()

        // Ids matching no button are dropped by mapNotNull, and unlike the menu collector nothing
        // falls back to defaults, so this section can be empty.
        val myFavoriteItems = collectedIdsFavorite
            .asSequence()
            .mapNotNull(
                ServiceItemFilter(reportServiceItems)
            )
            .toList()

        // The favorites section is built last so it can search every other section, then inserted
        // at index 0.
        data.add(0, SbpHomeFlexForServiceEntity(getResString(R.string.scaffold_my_favorite_services), myFavoriteItems, true))
        downstream.emit(resource.convert(data.toList()))
    }
}
