/*
 * Has the same curried shape as messageTypesRequest but is typed for work-order-type lists.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.RequestBuilder
import com.zendenor.net.RequestBuilder.NetWay

/**
 * 获取工单类型
 */
val workOrderTypeRequest:(way: NetWay)->(RequestBuilder<CommonService,BaseData<List<WorkOrderTypeBean>>, List<WorkOrderTypeBean>>.() -> Unit) = {
        way -> {
        // Runs only when the returned lambda is applied to a RequestBuilder, not when
        // workOrderTypeRequest is called.
        setNetWay(way)
    }
}
