package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BillDetailsBean
import retrofit2.Call

/**
 * 账单明细请求
 */
internal fun BillDetailsRequest(
    page: Int,
    pageSize: Int,
    keyword: String,
    billType: Int?
): suspend EnterpriseService.() -> Call<BaseData<BillDetailsBean>> =
    { getBillDetails(page, pageSize, keyword, billType) }
