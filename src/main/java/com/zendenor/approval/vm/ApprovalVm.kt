/*
 * Approval screens use this view model to send requests through a repository that is created on
 * first use. Some calls are wrapped with launchObserver, and the suspend ones await the resource
 * and read its payload. It also keeps two date-filter LiveData values that the list fragment sets.
 * The region filter is cached after the first load that returns data.
 */
package com.zendenor.approval.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zendenor.approval.entity.AnnexEntity
import com.zendenor.approval.fragment.ApprovalListFragment
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity

class ApprovalVm(app: Application) : BaseViewModel(app) {
    /**
     * Built on first access, with no locking.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) {
        ApprovalRepository()
    }

    fun operationButton(flowSn: String?) = launchObserver(repo.operationButton(flowSn))

    suspend fun operationHandle(flowSn: String, taskId: String, approvalComments: String?, approveOperate: Int, annexList: List<AnnexEntity>, transferUserId: Int?=null): Boolean {
        val collectSuspend = awaitResource(repo.operationHandle(flowSn, taskId, approvalComments, approveOperate, annexList, transferUserId))
        val data = collectSuspend.data
        // A missing payload or a flag that is null or false both give false.
        return data?.flag==true
    }


    /**
     * Set only by loadPatrolType, and only when the fetch returns data. It stays null after an
     * empty result, so the next call fetches again.
     */
    private var _regionTypeFilterEntity: TodoFilterEntity? = null
    private val _filterDate1 = MutableLiveData<ApprovalListFragment.FilterDateBean>()
    fun changeStartTime1(bean: ApprovalListFragment.FilterDateBean) {
        _filterDate1.value = bean
    }

    private val _filterDate2 = MutableLiveData<ApprovalListFragment.FilterDateBean>()
    fun changeStartTime2(bean: ApprovalListFragment.FilterDateBean) {
        _filterDate2.value = bean
    }

    /**
     * These public names point at the same LiveData objects that the change methods set.
     */
    val mFilterDate2 = _filterDate2
    val mFilterDate1 = _filterDate1


    fun loadDetail(flowSn:String) = launchObserver(repo.loadDetail(flowSn))

    suspend fun loadPatrolType(type: String? = null): List<TodoFilterEntity> {
        val ite = mutableListOf<TodoFilterEntity>()
        // When the feature is disabled, an empty list comes back and the cache is left as it is.
        if (!IBaseHelper.isFeatureEnabled()) {
            return ite
        }
        // The region filter is loaded once and then reused
        if (_regionTypeFilterEntity == null) {
            val collectSuspend = awaitResource(repo.loadRegionFilterType())
            collectSuspend.data?.let {
                val t = mutableListOf<TodoFilterOptionEntity>()
                // An option with a null value goes in front of the fetched options.
                t.add(TodoFilterOptionEntity(null, "全部", true))
                t.addAll(it)
                _regionTypeFilterEntity = TodoFilterEntity(3, "地块选择", t)
            }
        }
        // The result holds either nothing or this one cached entry.
        _regionTypeFilterEntity?.let {
            ite.add(it)
        }
        return ite
    }


    /**
     * The date and text filters default to empty strings and regionId defaults to null. The
     * awaited resource is returned without being unwrapped.
     */
    suspend fun loadToDoList(
        pageNum: Int,
        pageSize: Int,
        supStatus:Int,
        endTime: String? = "",
        startTime: String? = "",
        selectText: String? = "",
        regionId: String? = null
    ) = awaitResource(repo.loadToDoList(pageNum, pageSize, supStatus, endTime, startTime, selectText, regionId))
}
