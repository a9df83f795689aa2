/*
 * Suspend callback that loads one page of order records. Each call copies the status, type and, if
 * allowed, region ids from the current filter selection into the fragment. It then sends them with
 * the keyword and time range to the view model, whose loader is chosen by order type.
 */
package com.zendenor.base.work.order.ui.fragment

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.selectId
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.net.entity.Resource

internal class LoadOrdersSuspendLambda(private val fragment: WorkOrderListFragment) : suspend (
    Int,
    Int
) -> Resource<ListResponse<OrderRecordBean>> {
    override suspend fun invoke(
        pageNum: Int,
        pageSize: Int
    ): Resource<ListResponse<OrderRecordBean>> {
        // selection is null when filterProvider or its result is null, and is passed to selectId
        // as is.
        val selection = fragment.filterProvider()?.invoke()
        fragment.setStatusId(selection.selectId(2))
        fragment.setTypeId(selection.selectId(1))
        // Without region permission, the region id is left at whatever value it already held.
        if (IBaseHelper.hasRegionPermission()) {
            fragment.setRegionId(selection.selectId(3))
        }

        // Only the "distribute" order type uses loadOrderRecordsAwait1, and every other type goes
        // to loadOrderRecordsAwait with the same arguments.
        return if (fragment.orderType() == "distribute") {
            fragment.orderVm().loadOrderRecordsAwait1(
                statusGroup = fragment.orderType(),
                pageNum = pageNum,
                pageSize = pageSize,
                createdByName = fragment.searchKeyword(),
                startTime = fragment.startTime(),
                endTime = fragment.endTime(),
                status = fragment.statusId(),
                ticketTypeId = fragment.typeId(),
                regionId = fragment.regionId()
            )
        } else {
            fragment.orderVm().loadOrderRecordsAwait(
                statusGroup = fragment.orderType(),
                pageNum = pageNum,
                pageSize = pageSize,
                createdByName = fragment.searchKeyword(),
                startTime = fragment.startTime(),
                endTime = fragment.endTime(),
                status = fragment.statusId(),
                ticketTypeId = fragment.typeId(),
                regionId = fragment.regionId()
            )
        }
    }
}
