/*
 * Wraps the ticket, patrol, statistics and filter-option requests of OrderService. Each one hands
 * requestBaseByFlow a function that builds a Retrofit Call and gets back a Flow of Resource. Many
 * methods turn that flow into LiveData, which starts the request once it is observed; others
 * return the Flow for the caller to collect. Actions that change a ticket go through the service's
 * generic action call: fill puts the ids into the path, and BodyBuilder builds the body from
 * name/value pairs. Reads use the network unless track and report callers ask for the cached
 * reply. orderAnalysis chains three requests in order into one result.
 */
package com.zendenor.base.work.order.vm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.zendenor.base.work.order.api.OrderApi
import com.zendenor.base.work.order.api.OrderService
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.entity.OrderAnalysisBean
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.net.RequestBuilder.NetWay
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import retrofit2.Call
import java.net.URLEncoder

/** The ticket and patrol requests of [OrderService], each a stream of loading and then the outcome. */
class OrderRepository {
    /**
     * The interface class handed to requestBaseByFlow, which builds the requests.
     */
    private val service = OrderService::class.java

    /**
     * Network-only by default; way is applied through setNetWay in the request's builder block.
     */
    private fun <T> request(way: NetWay = NetWay.ONLY_NET, call: suspend (OrderService) -> Call<BaseData<T>>) =
        requestBaseByFlow(service, call) { setNetWay(way) }

    /**
     * For network-only reads that callers observe.
     */
    private fun <T> live(call: suspend (OrderService) -> Call<BaseData<T>>): LiveData<Resource<T>> = request(call = call).asLiveData()

    /** [path] with each {name} placeholder replaced by its encoded value. */
    internal fun fill(path: String, vararg values: Pair<String, String>): String =
        values.fold(path) { p, (name, value) -> p.replace("{$name}", URLEncoder.encode(value, "UTF-8")) }

    /**
     * Returns the Flow; each pair becomes a body field under its name.
     */
    private fun action(path: String, vararg body: Pair<String, Any?>) = request { it.action(path, BodyBuilder.build(*body)) }

    /** An action on task [taskId] of ticket [ticketSn] (a {ticketSn}/tasks/{taskId} path). */
    private fun taskAction(path: String, ticketSn: String, taskId: String, vararg body: Pair<String, Any?>) =
        action(fill(path, "ticketSn" to ticketSn, "taskId" to taskId), *body).asLiveData()

    fun quickReplyTemp(key: String) = live { it.quickReply(key) }

    fun acceptTask(sn: String, taskId: String) = taskAction(OrderApi.ACCEPT_TASK, sn, taskId)

    fun beginTask(sn: String, taskId: String) = taskAction(OrderApi.BEGIN_TASK, sn, taskId)

    /**
     * Sends formDataId in the body with the ticket and task in the path, as do hangUp,
     * returnVisitTask, evaluateTask and verifyTask.
     */
    fun completeTask(sn: String, taskId: String, formDataId: Int) =
        taskAction(OrderApi.COMPLETE_TASK, sn, taskId, "formDataId" to formDataId)

    fun commentTask(sn: String, formDataId: Int) =
        action(fill(OrderApi.COMMENT_TASK, "ticketSn" to sn), "formDataId" to formDataId).asLiveData()

    fun hangUp(sn: String, taskId: String, formDataId: Int) =
        taskAction(OrderApi.HANG_UP, sn, taskId, "formDataId" to formDataId)

    fun hangDown(sn: String, taskId: String) = taskAction(OrderApi.HANG_DOWN, sn, taskId)

    fun returnVisitTask(sn: String, taskId: String, formDataId: Int) =
        taskAction(OrderApi.RETURN_VISIT_TASK, sn, taskId, "formDataId" to formDataId)

    fun evaluateTask(sn: String, taskId: String, formDataId: Int) =
        taskAction(OrderApi.EVALUATE_TASK, sn, taskId, "formDataId" to formDataId)

    fun verifyTask(sn: String, taskId: String, formDataId: Int) =
        taskAction(OrderApi.VERIFY_TASK, sn, taskId, "formDataId" to formDataId)

    /**
     * nextUserIds carries the chosen users' ids as a list, in the caller's order.
     */
    fun dispatchTask(sn: String, taskId: String, ids: List<Int>, formDataId: Int) =
        taskAction(OrderApi.DISPATCH_TASK, sn, taskId, "nextUserIds" to ids, "formDataId" to formDataId)

    fun addCoprocessor(sn: String, taskId: String, ids: List<Int>, formDataId: Int) =
        taskAction(OrderApi.ADD_COPROCESSOR, sn, taskId, "nextUserIds" to ids, "formDataId" to formDataId)

    /**
     * Only ticketSn goes into the path, and taskId travels in the body.
     */
    fun undo(sn: String, taskId: String) = action(fill(OrderApi.UN_DO, "ticketSn" to sn), "taskId" to taskId).asLiveData()

    /** 撤销: the reporter withdraws the ticket. */
    fun orderChexiaoHb(sn: String) = action(OrderApi.UN_DO2, "ticketSn" to sn).asLiveData()

    /**
     * Returns the Flow rather than LiveData, with both values in the body and no path to fill.
     */
    fun acceptOrRejectOrder(taskSn: String, checkType: Int) =
        action(OrderApi.TASKS_ACCEPT_OR_REJECT_ORDER, "taskSn" to taskSn, "checkType" to checkType)

    /** 工单转交 */
    fun patrolDispatchRegission(taskSn: String, taskId: String, ids: List<Int>, formDataId: Int) =
        action(OrderApi.PATROL_DISPATCH_REAGREE, "taskSn" to taskSn, "taskId" to taskId, "nextUserIds" to ids, "formDataId" to formDataId).asLiveData()

    /** 工单分派 */
    fun patrolDispatchRegission1(taskSn: String, taskId: String, ids: List<Int>, formDataId: Int) =
        action(OrderApi.PATROL_DISPATCH_REAGREE1, "taskSn" to taskSn, "taskId" to taskId, "nextUserIds" to ids, "formDataId" to formDataId).asLiveData()

    fun patrolCancleReceive(taskSn: String, taskId: String) =
        action(OrderApi.TASKS_CANCLE_RECEIVE, "taskSn" to taskSn, "taskId" to taskId)

    fun patrolCancleTask(taskSn: String, taskId: String) =
        action(OrderApi.TASKS_CANCLE_ASSIGN, "taskSn" to taskSn, "taskId" to taskId)

    /**
     * Fills the path and sends no body fields, and returns the Flow.
     */
    fun patrolAcceptTask(taskSn: String, taskId: String) =
        action(fill(OrderApi.PATROL_ACCEPT_TASK, "taskSn" to taskSn, "taskId" to taskId))

    /**
     * The patrol variant of a path-based dispatch, with the ids in the path and the users and form
     * in the body.
     */
    fun patrolDispatch(taskSn: String, taskId: String, ids: List<Int>, formDataId: Int) =
        action(fill(OrderApi.PATROL_DISPATCH, "taskSn" to taskSn, "taskId" to taskId), "nextUserIds" to ids, "formDataId" to formDataId).asLiveData()

    /** 巡更转交 */
    fun patrolRegission(taskSn: String, taskId: String, ids: List<Int>, formDataId: Int) =
        action(OrderApi.PATROL_RESSIGN_REAGREE, "taskSn" to taskSn, "taskId" to taskId, "nextUserIds" to ids, "formDataId" to formDataId).asLiveData()

    fun patrolEvaluateTask(taskSn: String, taskId: String, formDataId: Int) =
        action(OrderApi.PATROL_EVALUATE_TASK, "taskSn" to taskSn, "taskId" to taskId, "formDataId" to formDataId).asLiveData()

    fun acceptOrRejectPatrol(taskSn: String, checkType: Int) =
        action(OrderApi.PATROL_ACCEPT_OR_REJECT_ORDER, "taskSn" to taskSn, "checkType" to checkType)

    /** A new ticket of type [appId] with form data [formDataId], in [regionId] when given. */
    fun submitOrder(appId: String, formDataId: Int, regionId: String?) =
        action(fill(OrderApi.SUBMIT_ORDER, "ticketTypeId" to appId), "formDataId" to formDataId, "regionId" to regionId)

    /**
     * Sends the type id in the body instead of the path, and sends no region.
     */
    fun submitOrder2(appId: String, formDataId: Int) =
        action(OrderApi.SUBMIT_ORDER2, "ticketTypeId" to appId, "formDataId" to formDataId)

    fun fetchOrderDetails(sn: String) = live { it.orderDetails(sn) }

    fun fetchOrderDetailsv322(sn: String) = live { it.orderDetailsV2(sn) }

    /** With [fromNet] false the tracks come from the reply kept last time. */
    fun fetchOrderTracksv222(sn: String, fromNet: Boolean) =
        request(way(fromNet)) { it.orderTracksBy(OrderApi.ORDER_V2_TRACKS2, sn) }.asLiveData()

    /**
     * Differs from fetchOrderTracksv222 only in the path constant.
     */
    fun fetchOrderTracksv333(sn: String, fromNet: Boolean) =
        request(way(fromNet)) { it.orderTracksBy(OrderApi.ORDER_V3_TRACKS2, sn) }.asLiveData()

    fun getOrderTracks(sn: String, fromNet: Boolean) = request(way(fromNet)) { it.orderTracks(sn) }.asLiveData()

    /**
     * true reads the network only, false reads only the reply cached before.
     */
    private fun way(fromNet: Boolean) = if (fromNet) NetWay.ONLY_NET else NetWay.ONLY_CACHE

    fun fetchOrderOperationStatus(sn: String) = live { it.orderOperations(sn) }

    fun fetchOrderOperationStatusV22(sn: String) = live { it.orderOperationsV3(sn) }

    /** With [cache] the counts come from the reply kept last time. */
    fun totalReport(timeType: Int, cache: Boolean) = request(way(!cache)) { it.totalReport(timeType) }

    /**
     * status and ticketTypeId are passed as given, including null.
     */
    fun fetchSupRecordList(pageNum: Int, pageSize: Int, supStatus: Int, status: String?, ticketTypeId: String?) =
        request { it.supRecordList(pageNum, pageSize, supStatus, status, ticketTypeId) }

    fun loadOrderRecords(
        statusGroup: String, pageNum: Int, pageSize: Int, status: String?, ticketTypeId: String?, type: String?,
        startDate: String?, endDate: String?, startTime: String?, endTime: String?, createdByName: String?, regionId: String?
    ) = records(OrderApi.ORDER_RECORD_LIST, statusGroup, pageNum, pageSize, status, ticketTypeId, type, startDate, endDate, startTime, endTime, createdByName, regionId)

    /** The distribute (待接单) list. */
    fun loadOrderRecords1(
        statusGroup: String, pageNum: Int, pageSize: Int, status: String?, ticketTypeId: String?, type: String?,
        startDate: String?, endDate: String?, startTime: String?, endTime: String?, createdByName: String?, regionId: String?
    ) = records(OrderApi.ORDER_RECORD_LIST1, statusGroup, pageNum, pageSize, status, ticketTypeId, type, startDate, endDate, startTime, endTime, createdByName, regionId)

    /**
     * Both list loaders come here and differ only in path; the twelve values are passed to the
     * service unchanged.
     */
    private fun records(
        path: String, statusGroup: String, pageNum: Int, pageSize: Int, status: String?, ticketTypeId: String?, type: String?,
        startDate: String?, endDate: String?, startTime: String?, endTime: String?, createdByName: String?, regionId: String?
    ): Flow<Resource<ListResponse<OrderRecordBean>>> = request {
        it.orderRecords(path, statusGroup, pageNum, pageSize, status, ticketTypeId, type, startDate, endDate, startTime, endTime, createdByName, regionId)
    }

    /**
     * timeSelect is passed as given, including null.
     */
    fun loadCollectivePage(pageNum: Int, pageSize: Int, timeSelect: Int?) =
        request { it.collectivePage(pageNum, pageSize, timeSelect) }

    /** The type counts, source counts and efficacy of [timeType] in one result; the first failure ends it. */
    fun orderAnalysis(timeType: Int, regionId: String?): Flow<Resource<OrderAnalysisBean>> = flow {
        // Emits loading first so observers can show progress during all three requests.
        emit(Resource.loading())
        // Waits for the first emission whose complete is true, so the request's loading emission
        // is skipped.
        val types = request { it.ratio(OrderApi.ORDER_TYPE_RATIO, timeType, regionId) }.first { it.complete }
        // On failure the state is carried over with no data, and the remaining requests are never
        // made.
        if (!types.success) return@flow emit(types.convert(null))
        val sources = request { it.ratio(OrderApi.ORDER_SOURCE_RATIO, timeType, regionId) }.first { it.complete }
        if (!sources.success) return@flow emit(sources.convert(null))
        val efficacy = request { it.efficacy(timeType, regionId) }.first { it.complete }
        // The efficacy reply's state decides the final state, e.g. types and sources succeeding
        // with efficacy failing still ends the flow with a failure.
        emit(efficacy.convert(OrderAnalysisBean(types.data, sources.data, efficacy.data)))
    }

    /** The regions as filter options (code = region id). */
    fun loadRegionTypes(): Flow<Resource<List<TodoFilterOptionEntity>>> =
        requestBaseByFlow(CommonService::class.java, { it.getRegionList() }).map { res ->
            res.map { list -> list.map { TodoFilterOptionEntity(it.regionId?.toString(), it.regionName) } }
        }

    /** The ticket types as filter options (code = type id). */
    fun loadOrderTypes(): Flow<Resource<List<TodoFilterOptionEntity>>> =
        requestBaseByFlow(CommonService::class.java, { it.loadTicketTypes3() }).map { res ->
            res.map { list -> list.map { TodoFilterOptionEntity(it.id.toString(), it.typeName) } }
        }

    /** The ticket types of the region-scoped list, as filter options. */
    fun loadRegionOrderTypes(): Flow<Resource<List<TodoFilterOptionEntity>>> =
        requestBaseByFlow(CommonService::class.java, { it.loadTicketTypesById() }).map { res ->
            res.map { list -> list.map { TodoFilterOptionEntity(it.id.toString(), it.typeName) } }
        }

    fun loadSupervisePerson(taskId: String) = live { it.supervisePerson(taskId) }

    /**
     * Shared by the handler loaders below; each one fills either nodeId or regionId and leaves the
     * other null.
     */
    private fun handlers(path: String, nodeId: String? = null, regionId: String? = null): LiveData<Resource<List<ChooseHandlerBean>>> =
        live { it.handlers(path, nodeId, regionId) }

    /** 联合处理人员 */
    fun loadCooperators(nodeId: String) = handlers(OrderApi.JOINT_HANDLER_LIST2, nodeId)

    /** 转移协助人员 */
    fun loadReAssignHandlers(nodeId: String) = handlers(OrderApi.LOAD_HANDLER_LIST3, nodeId)

    /**
     * Same request as loadReAssignHandlers with a different path constant.
     */
    fun loadReAssignPatrolHandlers(nodeId: String) = handlers(OrderApi.LOAD_HANDLER_LISTv22, nodeId)

    /** The company's users, for an approval transfer. */
    fun loadReAssignsHandlers() = handlers(OrderApi.APPROVAL_USER_LIST)

    /**
     * Same path as loadDistributeTypes, but filtered by node instead of region.
     */
    fun loadTaskHandlers(nodeId: String) = handlers(OrderApi.LOAD_HANDLER_LIST2, nodeId)

    fun loadTaskHandlers2(nodeId: String) = handlers(OrderApi.LOAD_HANDLER_LIST22, nodeId)

    /**
     * Same path as loadTaskHandlers, but sends regionId, which may be null, and no node.
     */
    fun loadDistributeTypes(regionId: String?) = handlers(OrderApi.LOAD_HANDLER_LIST2, regionId = regionId)

    /**
     * The regionId variant of loadTaskHandlers2's path.
     */
    fun loadDistributeTypes1(regionId: String?) = handlers(OrderApi.LOAD_HANDLER_LIST22, regionId = regionId)
}
