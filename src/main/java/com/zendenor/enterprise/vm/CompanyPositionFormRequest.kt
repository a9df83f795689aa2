package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import retrofit2.Call

/**
 * 按 id 获取公司职位表单
 */
internal fun CompanyPositionFormRequest(
    id: String
): suspend EnterpriseService.() -> Call<BaseData<List<CompanyBean>>> = { getPositionFormV13(id) }
