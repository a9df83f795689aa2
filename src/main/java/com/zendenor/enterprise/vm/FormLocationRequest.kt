package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FormLocationBean
import retrofit2.Call

/**
 * 按 id 获取表单位置列表
 */
internal fun FormLocationRequest(
    id: String
): suspend EnterpriseService.() -> Call<BaseData<List<FormLocationBean>>> = { getPositionFormV9(id) }
