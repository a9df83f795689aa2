package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取工单类型
 */
suspend fun CommonService.workOrderTypesSuspend(region: String): Call<BaseData<List<WorkOrderTypeBean>>> =
    loadTicketTypesById(loactionId = region)
