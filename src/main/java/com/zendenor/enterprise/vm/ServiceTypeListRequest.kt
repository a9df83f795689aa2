package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.ServiceTypeEntity
import retrofit2.Call

/**
 * 企业服务类型列表请求（非挂起的接口方法引用转为挂起函数）
 */
internal val ServiceTypeListRequest: suspend EnterpriseService.() -> Call<BaseData<List<ServiceTypeEntity>>> =
    { loadEnterpriseServiceTypeList() }
