package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 查询是否显示注册
 */
suspend fun CommonService.cyIsShowRegisterSuspend(): Call<BaseData<FlagBean>> = cyIsShowRegister()
