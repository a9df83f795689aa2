package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取枚举
 */
suspend fun CommonService.enumListSuspend(): Call<BaseData<Map<String, List<EnumBean>>>> = getEnumList()
