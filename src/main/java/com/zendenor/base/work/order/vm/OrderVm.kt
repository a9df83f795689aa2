/*
 * Acts as the Android view model for work orders, and most methods pass their arguments to one
 * OrderRepository. The repository result is returned as is, wrapped by launchObserver, or awaited
 * through awaitLiveData or awaitResource inside suspend functions. Two MutableLiveData triggers
 * drive switchMap chains: callers post a ticket number or a handler request, then observe the
 * derived LiveData for the repository answer. Filter lists for order lists and analysis screens
 * combine WorkOrderFilters entities with region and order-type options, which are fetched once and
 * cached in nullable fields shared by both list builders.
 */
package com.zendenor.base.work.order.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.api.WorkOrderFilters
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.vm.repository.OrderRepository
import com.zendenor.net.awaitLiveData
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.lazyNone

/**
 * Holds the repository, the cached filter entities and the LiveData triggers; values cached in the
 * nullable filter fields last as long as this instance.
 */
class OrderVm(app: Application) : BaseViewModel(app) {

    /**
     * Created on first access by Kotlin's default synchronized lazy, so constructing the view
     * model alone builds no repository.
     */
    private val repo by lazy { OrderRepository() }

    /**
     * 获取快速回复
     */
    suspend fun quickReplyTemp(
        owner: LifecycleOwner, quickReplyKey: String
    ): Resource<List<String>> {
        // The repository call runs inside the awaitLiveData block tied to owner, and its outcome
        // is returned as a Resource of reply strings.
        return awaitLiveData(owner) {
            repo.quickReplyTemp(quickReplyKey)
        }
    }

    /**
     * 完成任务
     */
    fun completeTask(ticketSn: String, taskId: String, formDataId: Int) =
        repo.completeTask(ticketSn, taskId, formDataId)

    /**
     * 评价任务
     */
    fun commentTask(ticketSn: String, formDataId: Int) =
        repo.commentTask(ticketSn, formDataId)


    /**
     * 接单
     */
    fun acceptTask(ticketSn: String, taskId: String) = repo.acceptTask(ticketSn, taskId)

    /**
     * 开始任务
     */
    fun beginTask(ticketSn: String, taskId: String) =
        repo.beginTask(ticketSn, taskId)


    /**
     * 提交工单
     */
    fun submitOrder(applicationId: Int, formDataId: Int, regionId: String? = null) = launchObserver(
        repo.submitOrder(applicationId.toString(), formDataId, regionId)
    )

    /** 提交工单 of type [ticketTypeId], the type in the body (single submit). */
    fun submitOrder(ticketTypeId: String?, formDataId: Int) = submitOrder2(ticketTypeId.orEmpty(), formDataId)

    /** 提交工单 on the path of type [ticketTypeId], in [regionId] when given; the flag says whether it was made. */
    fun fetchTaskFlag(ticketTypeId: String?, formDataId: Int?, regionId: Int? = null) = launchObserver(
        repo.submitOrder(ticketTypeId.orEmpty(), formDataId ?: 0, regionId?.toString())
    )


    /**
     * Returns the repository LiveData and, through apply, also stores it in orderDetails;
     * fetchOrderDetailsv322 writes the same field, so the field holds whichever request ran last.
     */
    fun getOrderDetails(ticketSn: String) = repo.fetchOrderDetails(ticketSn).apply {
        orderDetails = this@apply
    }


    /**
     * 获取详情
     */
    fun fetchOrderDetailsv322(ticketSn: String) = repo.fetchOrderDetailsv322(ticketSn).apply {
        // Inside apply, this is the returned LiveData, so each call replaces the reference stored
        // by any earlier details call.
        orderDetails = this
    }

    /**
     * 获取步骤
     */
    suspend fun fetchOrderTracksv222(
        owner: LifecycleOwner, ticketSn: String, fromNet: Boolean = true
    ) = awaitLiveData(owner) {
        // fromNet defaults to true and is passed through unchanged to the repository.
        repo.fetchOrderTracksv222(ticketSn, fromNet)
    }

    /**
     * Same shape as fetchOrderTracksv222; only the repository method differs.
     */
    suspend fun fetchOrderTracksv333(
        owner: LifecycleOwner, ticketSn: String, fromNet: Boolean = true
    ) = awaitLiveData(owner) {
        repo.fetchOrderTracksv333(ticketSn, fromNet)
    }

    /**
     * Same shape as the two track fetchers above, sent to getOrderTracks.
     */
    suspend fun getOrderTracksAwait(
        owner: LifecycleOwner, ticketSn: String, fromNet: Boolean = true
    ) = awaitLiveData(owner) {
        repo.getOrderTracks(ticketSn, fromNet)
    }

    /**
     * 首页-统计
     */
    fun totalReport(timeType: Int, cache: Boolean = false) =
        launchObserver(repo.totalReport(timeType, cache))


    /**
     * 获取督办抄送记录
     */
    suspend fun fetchSupRecordListAwait(
        pageNum: Int,
        pageSize: Int,
        supStatus: Int,
        status: String? = null,
        ticketTypeId: String? = null
    ) = awaitResource(
        repo.fetchSupRecordList(
            pageNum, pageSize, supStatus, status, ticketTypeId
        )
    )

    /**
     * 工单记录分页
     *
     * @param statusGroup 请求类型
     * @param pageNum 页码
     * @param pageSize 每页多少条
     */
    suspend fun loadOrderRecordsAwait(
        statusGroup: String,
        pageNum: Int,
        pageSize: Int,
        status: String? = null,
        ticketTypeId: String? = null,
        type: String? = null,
        startDate: String? = null,
        endDate: String? = null,
        startTime: String? = null,
        endTime: String? = null,
        createdByName: String? = null,
        regionId: String? = null
    ) = awaitResource(
        repo.loadOrderRecords(
            statusGroup,
            pageNum,
            pageSize,
            status,
            ticketTypeId,
            type,
            startDate,
            endDate,
            startTime,
            endTime,
            createdByName,
            regionId
        )
    )

    /**
     * Takes the same twelve parameters in the same order as loadOrderRecordsAwait and forwards
     * them to loadOrderRecords1; most are nullable Strings, so swapping two positional arguments
     * would still compile, and named arguments avoid that.
     */
    suspend fun loadOrderRecordsAwait1(
        statusGroup: String,
        pageNum: Int,
        pageSize: Int,
        status: String? = null,
        ticketTypeId: String? = null,
        type: String? = null,
        startDate: String? = null,
        endDate: String? = null,
        startTime: String? = null,
        endTime: String? = null,
        createdByName: String? = null,
        regionId: String? = null
    ) = awaitResource(
        repo.loadOrderRecords1(
            statusGroup,
            pageNum,
            pageSize,
            status,
            ticketTypeId,
            type,
            startDate,
            endDate,
            startTime,
            endTime,
            createdByName,
            regionId
        )
    )

    /**
     * 提交工单
     */
    fun submitOrder2(applicationId: String, formDataId: Int) =
        launchObserver(repo.submitOrder2(applicationId, formDataId))


    /**
     * 撤销
     */
    fun orderChexiaoHb(ticketSn: String) = repo.orderChexiaoHb(ticketSn)


    /**
     * 回访
     */
    fun returnVisitTask(
        ticketSn: String,
        taskId: String,
        formDataId: Int
    ) = repo.returnVisitTask(ticketSn, taskId, formDataId)

    /**
     * 巡视
     */
    fun patrolRegission(
        taskSn: String,
        taskId: String,
        nextUserIds: List<Int>,
        formDataId: Int
    ) = repo.patrolRegission(taskSn, taskId, nextUserIds, formDataId)

    /**
     * 挂单
     */
    fun hangDown(
        ticketSn: String,
        taskId: String
    ) = repo.hangDown(ticketSn, taskId)

    /**
     * Sends a form data id along with the ticket and task, while hangDown sends only the ticket
     * and task.
     */
    fun hangUp(
        ticketSn: String,
        taskId: String,
        formDataId: Int
    ) = repo.hangUp(ticketSn, taskId, formDataId)


    /**
     * 派发
     */
    fun dispatchTask(
        ticketSn: String,
        taskId: String,
        nextUserIds: List<Int>,
        formDataId: Int
    ) = repo.dispatchTask(ticketSn, taskId, nextUserIds, formDataId)

    /**
     * 评估
     */
    fun evaluateTask(
        ticketSn: String,
        taskId: String,
        formDataId: Int
    ) = repo.evaluateTask(ticketSn, taskId, formDataId)

    /**
     * 审核任务
     */
    fun verifyTask(
        ticketSn: String,
        taskId: String,
        formDataId: Int
    ) = repo.verifyTask(ticketSn, taskId, formDataId)

    /**
     * 接受或拒绝工单
     */
    fun acceptOrRejectOrder(
        taskSn: String,
        checkType: Int
    ) = launchObserver(
        repo.acceptOrRejectOrder(taskSn, checkType)
    )

    /**
     * 添加协办人
     */
    fun addCoprocessor(
        ticketSn: String,
        taskId: String,
        nextUserIds: List<Int>,
        formDataId: Int
    ) = repo.addCoprocessor(ticketSn, taskId, nextUserIds, formDataId)

    /**
     * 巡视派发
     */
    fun patrolDispatch(
        taskSn: String,
        taskId: String,
        nextUserIds: List<Int>,
        formDataId: Int
    ) = repo.patrolDispatch(taskSn, taskId, nextUserIds, formDataId)

    /**
     * 巡视评估
     */
    fun patrolEvaluateTask(
        ticketSn: String,
        taskId: String,
        formDataId: Int
    ) = repo.patrolEvaluateTask(ticketSn, taskId, formDataId)

    /**
     * 撤回
     */
    fun undo(ticketSn: String, taskId: String) = repo.undo(ticketSn, taskId)

    /**
     * 巡视取消接单
     */
    fun patrolCancleReceive(taskSn: String, taskId: String) = launchObserver(
        repo.patrolCancleReceive(taskSn, taskId)
    )

    /**
     * Returns the repository result directly, not wrapped by launchObserver as patrolAcceptTask
     * is.
     */
    fun patrolDispatchRegission(
        taskSn: String,
        taskId: String,
        nextUserIds: List<Int>,
        formDataId: Int
    ) = repo.patrolDispatchRegission(taskSn, taskId, nextUserIds, formDataId)

    /**
     * Same arguments as patrolDispatchRegission, sent to the repository method
     * patrolDispatchRegission1.
     */
    fun patrolDispatchRegission1(
        taskSn: String,
        taskId: String,
        nextUserIds: List<Int>,
        formDataId: Int
    ) = repo.patrolDispatchRegission1(taskSn, taskId, nextUserIds, formDataId)

    /**
     * 巡视接受
     */
    fun patrolAcceptTask(
        taskSn: String,
        taskId: String,
    ) = launchObserver(
        repo.patrolAcceptTask(taskSn, taskId)
    )

    /**
     * 巡视接单/不接单
     */
    fun acceptOrRejectPatrol(
        taskSn: String,
        checkType: Int
    ) = launchObserver(
        repo.acceptOrRejectPatrol(taskSn, checkType)
    )

    /**
     * Wrapped by launchObserver, like patrolCancleReceive, patrolAcceptTask and
     * acceptOrRejectPatrol.
     */
    fun patrolCancleTask(
        taskSn: String,
        taskId: String
    ) = launchObserver(
        repo.patrolCancleTask(taskSn, taskId)
    )


    /**
     * 工单统计
     */
    internal fun orderAnalysis(timeType: Int, regionId: String? = null) =
        launchObserver(
            repo.orderAnalysis(timeType, regionId)
        )


    /**
     * 工单分页
     */
    suspend fun loadCollectivePage(
        pageNum: Int,
        pageSize: Int,
        timeSelect: Int?,
    ) = awaitResource(repo.loadCollectivePage(pageNum, pageSize, timeSelect))

    /**
     * Time range filter taken from WorkOrderFilters through lazyNone; it is added last to every
     * analysis filter list.
     */
    private val _orderAnalysisFilterEntity by lazyNone {
        WorkOrderFilters.timeRangeFilter()
    }

    /**
     * With region filtering off, the list holds only the time range filter. With it on, the cached
     * region filter comes first when it could be loaded, and the time range filter comes second.
     */
    suspend fun loadOrderAnalysisTypeFilter(type: String? = null): MutableList<TodoFilterEntity> {
        val filterList = mutableListOf<TodoFilterEntity>()

        // This early return keeps the region endpoint from being called at all when the helper
        // reports region filtering disabled.
        if (!IBaseHelper.isRegionFilterEnabled()) {
            filterList.add(_orderAnalysisFilterEntity)
            return filterList
        }

        // Region options are fetched only while the shared cache is null. loadOrderTypeFilter
        // fills and reads the same field, so only the builder that runs first sends the request.
        if (null == _regionTypeFilterEntity) {
            // If the response has no data, the let block is skipped and the field stays null; this
            // list then has no region entry, and the next call tries the request again.
            awaitResource(repo.loadRegionTypes()).data?.let {
                val items = mutableListOf<TodoFilterOptionEntity>()
                // An all option built with a null first argument and true goes before the server
                // options, so three regions give four options.
                items.add(TodoFilterOptionEntity(null, getResString(R.string.all), true))
                items.addAll(it)
                // The entity is built with 3 as its first argument, while the order-type filter
                // uses 1.
                _regionTypeFilterEntity = TodoFilterEntity(3, "地块选择", items)
            }
        }

        _regionTypeFilterEntity?.let {
            filterList.add(it)
        }

        // The time range filter is added last, after the optional region entry.
        filterList.add(_orderAnalysisFilterEntity)

        return filterList

    }

    /**
     * Full status filter, used for type "0" and for any type that matches no branch.
     */
    private val _orderStatusFilterEntity by lazyNone {
        WorkOrderFilters.orderStatusFilter()
    }

    /**
     * Status filter without the completed status, chosen when type is "1".
     */
    private val _orderStatusFilterEntityWwc by lazyNone {
        WorkOrderFilters.orderStatusWithoutCompleteFilter()
    }


    /**
     * Completed-status filter, chosen when type is "2".
     */
    private val _orderStatusFilterEntityYwc by lazyNone {
        WorkOrderFilters.completedOrderStatusFilter()
    }

    /**
     * 工单类型筛选项
     */
    private var _orderTypeFilterEntity: TodoFilterEntity? = null
    /**
     * Region filter cache shared by both filter builders. It stays null until a region request
     * returns data, and this class never clears it afterwards.
     */
    private var _regionTypeFilterEntity: TodoFilterEntity? = null


    /**
     * Builds the order-list filters in this order: region (when enabled and loaded), order type
     * (when loaded), then one status filter chosen by type.
     */
    suspend fun loadOrderTypeFilter(
        type: String? = null,
    ): MutableList<TodoFilterEntity> {
        val filterList = mutableListOf<TodoFilterEntity>()

        if (IBaseHelper.isRegionFilterEnabled()) {
            // 区域筛选项
            if (null == _regionTypeFilterEntity) {
                // Same fill-once pattern as in loadOrderAnalysisTypeFilter; a result with null
                // data leaves the cache empty so a later call can retry.
                awaitResource(repo.loadRegionTypes()).data?.let {
                    val items = mutableListOf<TodoFilterOptionEntity>()
                    items.add(TodoFilterOptionEntity(null, getResString(R.string.all), true))
                    items.addAll(it)
                    _regionTypeFilterEntity = TodoFilterEntity(3, "地块选择", items)
                }
            }

            _regionTypeFilterEntity?.let {
                filterList.add(it)
            }

        }

        // Order types are loaded only once. The region flag at the first successful load picks the
        // endpoint, and the cached entity is reused even if the flag later reads differently.
        if (null == _orderTypeFilterEntity) {
            (if (!IBaseHelper.isRegionFilterEnabled()) {
                awaitResource(repo.loadOrderTypes())
            } else {
                awaitResource(repo.loadRegionOrderTypes())
            }).data?.let {
                // This local type shadows the parameter only inside the let lambda, so the when
                // below still switches on the parameter.
                val type = getResString(R.string.base_work_order_work_order_type)
                val items = mutableListOf<TodoFilterOptionEntity>()
                items.add(TodoFilterOptionEntity(null, getResString(R.string.all), true))
                items.addAll(it)
                _orderTypeFilterEntity = TodoFilterEntity(1, type, items)
            }
        }

        _orderTypeFilterEntity?.let {
            filterList.add(it)
        }

        // For example, type "1" gives region, order type and the status filter without completed;
        // null or "5" match no branch and fall through to the full status filter.
        when (type) {
            "0" -> {
                filterList.add(_orderStatusFilterEntity)
                return filterList
            }

            "1" -> {
                filterList.add(_orderStatusFilterEntityWwc)
                return filterList
            }

            "2" -> {
                filterList.add(_orderStatusFilterEntityYwc)
                return filterList
            }
        }

        // Default case, reached for null and for any value other than "0", "1" or "2".
        filterList.add(_orderStatusFilterEntity)

        return filterList

    }

    /**
     * 督办抄送
     */
    fun loadSupervisePerson(taskId: String) = repo.loadSupervisePerson(taskId)


    /**
     * Holds the ticket number; both switchMap LiveData below react to each new value.
     */
    private val _operationStatusLiveData = MutableLiveData<String>()

    /**
     * switchMap runs only while this LiveData has an active observer; each new ticket number swaps
     * in a fresh repository LiveData in place of the previous one.
     */
    val operationStatusLiveData = _operationStatusLiveData.switchMap {
        repo.fetchOrderOperationStatus(it)
    }

    /**
     * Shares its trigger with operationStatusLiveData, so one getOrderOperationStatus call feeds
     * both when both are observed.
     */
    val fetchOrderOperationStatusV22 = _operationStatusLiveData.switchMap {
        repo.fetchOrderOperationStatusV22(it)
    }

    /**
     * 获取工单操作状态
     */
    fun getOrderOperationStatus(ticketSn: String) {
        // postValue can be called from any thread; if several values are posted before the main
        // thread dispatches them, only the last one is delivered.
        _operationStatusLiveData.postValue(ticketSn)
    }

    /**
     * 订单详情
     */
    var orderDetails: LiveData<Resource<OrderDetailsBean>>? = null

    /**
     * Triple of node id, action key and approval flag, posted by loadHandlers and read by both
     * handler switchMaps.
     */
    private val _loadHandlers = MutableLiveData<Triple<String, String, Boolean>>()

    /**
     * 获取处理人
     */
    val loadHandlers = _loadHandlers.switchMap {
        // Routes by action key, and the first matching branch wins; an unmatched key loads the
        // task handlers for the node id.
        if (it.second == "add-cooperator") {
            repo.loadCooperators(it.first)
        } else if (it.second == "re-assign") {
            repo.loadReAssignHandlers(it.first)
        } else if (it.second == "re-assign-patrol") {
            repo.loadReAssignPatrolHandlers(it.first)
        } else if (it.second == "re-assigns" && it.third) {
            repo.loadReAssignsHandlers()
        } else if (it.second == "distribute") {
            repo.loadDistributeTypes1(it.first)
        } else {
            repo.loadTaskHandlers(it.first)
        }
    }

    /**
     * Same routing as loadHandlers minus the distribute branch; its fallback, which distribute
     * also reaches, is loadTaskHandlers2.
     */
    val loadHandlers2 = _loadHandlers.switchMap {
        if (it.second == "add-cooperator") {
            repo.loadCooperators(it.first)
        } else if (it.second == "re-assign") {
            repo.loadReAssignHandlers(it.first)
        } else if (it.second == "re-assign-patrol") {
            repo.loadReAssignPatrolHandlers(it.first)
        } else if (it.second == "re-assigns" && it.third) {
            repo.loadReAssignsHandlers()
        } else {
            repo.loadTaskHandlers2(it.first)
        }
    }

    /**
     * 获取分发类型
     *
     * @param regionId 区域id
     */
    fun loadDistributeTypes(regionId: String? = null) = repo.loadDistributeTypes(regionId)

    /**
     * 获取分发类型
     *
     * @param regionId 区域id
     */
    fun loadDistributeTypes1(regionId: String? = null) = repo.loadDistributeTypes1(regionId)

    /**
     * 获取处理人
     */
    fun loadHandlers(
        nodeId: String,
        actionKey: String,
        isApproval: Boolean
    ) {
        // The three arguments are posted as one Triple so both switchMaps see them together;
        // nothing loads until loadHandlers or loadHandlers2 is observed.
        _loadHandlers.postValue(Triple(nodeId, actionKey, isApproval))
    }

}
