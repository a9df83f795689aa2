/*
 * Exposes the work-order-type lookup as a callable object.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

object LoadTicketTypes3Reference {
    /**
     * 获取工单类型
     */
    @JvmStatic
    suspend operator fun invoke(service: CommonService): Call<BaseData<List<WorkOrderTypeBean>>> = service.loadTicketTypes3()
}
