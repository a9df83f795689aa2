package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import retrofit2.Call

/**
 * 企业服务列表请求
 */
internal fun EnterpriseServiceListRequest(
    page: Int,
    pageSize: Int,
    keyword: String
): suspend EnterpriseService.() -> Call<BaseData<ListResponse<EnterpriseServiceEntity>>> =
    { loadEnterpriseServiceList(page, pageSize, keyword) }
