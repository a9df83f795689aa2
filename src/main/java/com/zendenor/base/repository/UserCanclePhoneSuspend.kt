package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * 注销手机权限
 */
suspend fun CommonService.userCanclePhoneSuspend(phoneCaptcha: String): Call<BaseData<FlagBean>> =
    getUserCanclePhone(BodyBuilder.build("phoneCaptcha" to phoneCaptcha))
