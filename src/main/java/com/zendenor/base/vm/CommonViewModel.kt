package com.zendenor.base.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource

/** The shared screen operations: SMS codes, regions, work-order types, the space list, entrance token, company check. */
class CommonViewModel(app: Application) : BaseViewModel(app) {
    private val repo by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    fun sendVerifyCode(phone: String, type: Int): LiveData<Resource<FlagBean>> = repo.sendMsg(phone, type).asLiveData()

    fun sendVerifyCodeV2(phone: String, type: Int): LiveData<Resource<FlagBean>> = repo.sendMsgV2(phone, type).asLiveData()

    fun sendVerifyCodeV3(phone: String, password: String, type: Int): LiveData<Resource<FlagBean>> =
        repo.sendMsgV3(phone, password, type).asLiveData()

    fun getRegionList(): ViewModelLaunchObserver<List<RegionBean>> = launchObserver(repo.regionList())

    suspend fun getAllTicketTypes(): Resource<List<WorkOrderTypeBean>> = awaitResource(repo.workOrderTypes())

    suspend fun getDepartmentTicketTypes(id: String): Resource<List<WorkOrderTypeBean>> = awaitResource(repo.workOrderTypes(id))

    /** The types of [departmentId], or all types when it is null. */
    suspend fun requestWorkOrderTypes(departmentId: String?): Resource<List<WorkOrderTypeBean>> =
        if (departmentId == null) getAllTicketTypes() else getDepartmentTicketTypes(departmentId)

    /** The types of [departmentId], or all types when it is null. */
    fun workOrderTypes(departmentId: String? = null): ViewModelLaunchObserver<List<WorkOrderTypeBean>> =
        launchObserver(if (departmentId == null) repo.workOrderTypes() else repo.workOrderTypes(departmentId))

    suspend fun fetchPage(pageNum: Int, pageSize: Int): Resource<ListResponse<SourceTabDatas>> =
        awaitResource(repo.sourcePage(pageNum, pageSize))

    suspend fun getEntranceToken(): Resource<FlagBean> = awaitResource(repo.entranceToken())

    /** Calls [callback] with whether the user belongs to an authenticated company. */
    fun checkCompanyAuth(callback: (Boolean) -> Unit) {
        launchObserver(repo.fetchUserCompanyList()).onResult {
            if (it.complete) callback(it.success && !it.data.isNullOrEmpty())
        }
    }
}
