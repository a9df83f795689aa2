/*
 * Fetches the current user's company list from one of two service endpoints.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取当前用户所在公司列表
 */
suspend fun CommonService.userCompanyListSuspend(): Call<BaseData<List<UserCompanyBean>>> = if (IBaseHelper.useCompanyAuthList()) {
    // Taken when IBaseHelper.useCompanyAuthList() is true, and the flag is read on every call.
    getUserCompanyList2()
} else {
    // Both branches return the same Call type.
    getUserCompanyList()
}
