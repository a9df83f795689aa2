/*
 * Stand-in for the app server's work-order endpoints (OrderApi paths) and the form service: form
 * templates and saved form data, tickets created from them with their states and tracks, each
 * action moving a ticket as its name says, patrol tasks likewise, handler lists, list pages with
 * filters, and statistics computed from the stored tickets. Types and regions are CommonState's.
 */
package com.zendenor.stub

import okhttp3.mockwebserver.MockResponse
import java.net.URLDecoder
import java.util.Calendar

/** A ticket (kind "ticket") or a patrol task (kind "patrol"); taskId changes with every step. */
class OrderTask(
    val kind: String, val sn: String, val typeId: Int, val typeName: String, val formDataId: Int?,
    val regionId: Int?, val createdBy: String, val createTime: Long, val source: String = "APP"
) {
    var status = 9
    var taskNo = 1
    var handlers: List<Int> = emptyList()
    val cooperators = ArrayList<Int>()
    var transferTo: List<Int> = emptyList()
    var statusBeforeTransfer = 0
    var completeTime: Long? = null
    val tracks = ArrayList<Map<String, Any?>>()
    val taskId get() = "$sn-$taskNo"
}

/** What the work-order endpoints keep. */
object OrderState {
    /** Staff: userId, userName, phone, regionId, roles (handler, cooperator, supervisor, patrol). */
    val staff = ArrayList<Map<String, Any?>>()
    val tasks = ArrayList<OrderTask>()
    /** Form templates by id: name and fields. */
    val templates = HashMap<Int, Map<String, Any?>>()
    /** Saved form data by id: formTemplateId and values (fieldName -> value). */
    val formDatas = HashMap<Int, Map<String, Any?>>()
    val replies = HashMap<String, List<String>>()
    private var counter = 0

    val statusNames = mapOf(
        9 to "待分发", 11 to "待接单", 21 to "已接单", 22 to "待处理", 23 to "处理中", 24 to "已挂起", 26 to "转单中",
        41 to "待审核", 51 to "待评价", 52 to "待回访", 91 to "已完成", 92 to "已撤销"
    )

    @Synchronized
    fun reset() {
        staff.clear(); tasks.clear(); templates.clear(); formDatas.clear(); replies.clear(); counter = 0
        listOf(
            Triple("张师傅", 1, listOf("handler")), Triple("李师傅", 2, listOf("handler")), Triple("王师傅", 2, listOf("handler", "cooperator")),
            Triple("赵主管", 2, listOf("supervisor")), Triple("钱巡更", 2, listOf("patrol")), Triple("孙巡更", 3, listOf("patrol", "cooperator"))
        ).forEachIndexed { i, (name, region, roles) ->
            staff += mapOf("userId" to i + 1, "userName" to name, "phone" to "1390000000${i + 1}", "regionId" to region, "roles" to roles)
        }
        CommonState.ticketTypes.forEach { type ->
            val id = type["formTemplateKey"] as Int
            templates[id] = mapOf("id" to id, "name" to type["typeName"], "fields" to listOf(
                field(1, "温馨提示", 130, "请如实填写${type["typeName"]}内容", null, false),
                field(2, "服务分类", 109, "[\"水电\",\"门窗\",\"空调\"]", "请选择服务分类", true),
                field(3, "紧急程度", 109, "[\"一般\",\"紧急\"]", "请选择紧急程度", false)
            ))
        }
        replies["complete"] = listOf("已处理完毕", "已更换配件")
        replies["verify"] = listOf("审核通过", "请补充处理说明")
        listOf("东门巡更", "西区巡检").forEachIndexed { i, name ->
            tasks += OrderTask("patrol", "XG%04d".format(i + 1), 900 + i, name, null, 2, "system", System.currentTimeMillis())
        }
    }

    private fun field(id: Int, name: String, code: Int, initial: String, tip: String?, required: Boolean) = mapOf(
        "fieldId" to id, "fieldName" to name, "fieldElementCode" to code, "fieldInitialValue" to initial,
        "fieldTip" to tip, "required" to required
    )

    @Synchronized
    fun nextId(): Int = ++counter

    fun task(sn: String?, kind: String = "ticket") = tasks.firstOrNull { it.sn == sn && it.kind == kind }

    fun tickets() = tasks.filter { it.kind == "ticket" }

    fun name(userIdOrPhone: Any?): String =
        staff.firstOrNull { it["userId"] == userIdOrPhone || it["phone"] == userIdOrPhone }?.get("userName") as? String
            ?: userIdOrPhone.toString()

    fun track(task: OrderTask, operation: String, operator: String, remark: String? = null) {
        task.tracks += mapOf("operation" to operation, "operatorName" to name(operator), "remark" to remark,
            "status" to task.status, "createTime" to System.currentTimeMillis())
    }

    /** Start of the window of timeType 1 today, 2 the last 7 days, 3 the last 30, 4 the last 90; else all. */
    fun since(timeType: Int?): Long {
        val day = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val days = when (timeType) { 1 -> 0; 2 -> 6; 3 -> 29; 4 -> 89; else -> return 0L }
        return day.timeInMillis - days * 86_400_000L
    }
}

/** From-states and to-state of each action on a task path; null to-state keeps the state. */
private class Move(val from: Set<Int>, val to: Int?, val name: String, val needsUsers: Boolean = false)

private val ticketMoves = mapOf(
    "accept" to Move(setOf(11), 21, "接单"), "beginDeal" to Move(setOf(21, 22), 23, "开始处理"),
    "complete" to Move(setOf(23), 41, "提交"), "hangup" to Move(setOf(21, 22, 23), 24, "挂起"),
    "unhangup" to Move(setOf(24), 23, "取消挂起"), "verify" to Move(setOf(41), 51, "审核"),
    "evaluate" to Move(setOf(51), 52, "评价"), "returnvisit" to Move(setOf(52), 91, "回访"),
    "dispatch" to Move(setOf(9, 11), 11, "派单", true), "add-coprocessor" to Move(setOf(21, 22, 23, 24), null, "追加协办", true)
)

fun orderEndpoints(server: StubServer) {
    OrderState.reset()
    val s = OrderState

    fun ids(call: StubServer.Call): List<Int> =
        (call.body["nextUserIds"] as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }

    fun remark(call: StubServer.Call): String? = call.param("formDataId")?.toIntOrNull()
        ?.let { s.formDatas[it]?.get("values") as? Map<*, *> }?.values?.filterNotNull()?.joinToString("，")

    /** Moves [task] (current task [taskId]) by [move] for [user], or says why not. */
    fun apply(task: OrderTask?, taskId: String?, move: Move, call: StubServer.Call, user: String): MockResponse {
        if (task == null) return server.fail("工单不存在", 404)
        if (taskId != null && taskId != task.taskId) return server.fail("任务已变更，请刷新", 400)
        if (task.status !in move.from) return server.fail("当前状态不能${move.name}", 400)
        val users = ids(call)
        if (move.needsUsers && (users.isEmpty() || users.any { id -> s.staff.none { it["userId"] == id } })) {
            return server.fail("请选择处理人", 400)
        }
        when (move.name) {
            "派单", "分派" -> task.handlers = users
            "追加协办" -> task.cooperators += users - task.cooperators.toSet()
            "转交" -> { task.transferTo = users; task.statusBeforeTransfer = task.status }
            "取消指派" -> task.handlers = emptyList()
        }
        move.to?.let { task.status = it; task.taskNo++ }
        if (task.status == 91) task.completeTime = System.currentTimeMillis()
        val who = if (move.needsUsers) "：" + users.joinToString("、") { s.name(it) } else ""
        s.track(task, move.name + who, user, remark(call))
        return server.ok(mapOf("flag" to true))
    }

    fun decode(v: String) = URLDecoder.decode(v, "UTF-8")

    // Forms
    server.authed("GET", "form/v1/form-templates/(\\d+)") { _, m, _ ->
        s.templates[m.groupValues[1].toInt()]?.let { server.ok(it) } ?: server.fail("表单不存在", 404)
    }
    server.authed("POST", "form/v1/form-datas") { call, _, _ ->
        val template = call.param("formTemplateId")?.toIntOrNull()?.let { s.templates[it] } ?: return@authed server.fail("表单不存在", 404)
        val values = (call.body["values"] as? Map<*, *>).orEmpty()
        for (f in template["fields"] as List<Map<String, Any?>>) {
            val value = values[f["fieldName"]]?.toString().orEmpty()
            if (f["required"] == true && value.isBlank()) return@authed server.fail("请填写${f["fieldName"]}", 400)
            if (f["fieldElementCode"] == 109 && value.isNotBlank() && "\"$value\"" !in f["fieldInitialValue"].toString()) {
                return@authed server.fail("${f["fieldName"]}选项无效", 400)
            }
        }
        val id = s.nextId()
        s.formDatas[id] = mapOf("formTemplateId" to template["id"], "values" to values)
        server.ok(id)
    }

    // Ticket creation: by type path (with a region or none) or by the type in the body.
    fun create(call: StubServer.Call, user: String, typeId: String?, regionId: String?): MockResponse {
        val type = CommonState.ticketTypes.firstOrNull { it["id"].toString() == typeId && it["status"] == 2 }
            ?: return server.fail("工单类型不存在", 400)
        val formDataId = call.param("formDataId")?.toIntOrNull()
        if (formDataId == null || formDataId !in s.formDatas) return server.fail("表单数据不存在", 400)
        val region = regionId?.let { r -> CommonState.regions.firstOrNull { it["regionId"].toString() == r } ?: return server.fail("区域不存在", 400) }
        val task = OrderTask("ticket", "GD%04d".format(s.nextId()), type["id"] as Int, type["typeName"] as String, formDataId,
            region?.get("regionId") as Int?, user, System.currentTimeMillis())
        s.tasks += task
        s.track(task, "提交工单", user, remark(call))
        return server.ok(mapOf("flag" to true))
    }
    server.authed("POST", "tik/v1/ticket-ops") { call, _, user -> create(call, user, call.param("ticketTypeId"), null) }

    // Batch and transfer paths (no placeholders) before the {ticketTypeId} path.
    val plain = mapOf(
        "tik/v1/ticket-ops/tasks/cancel" to Move(setOf(9, 11), 92, "撤销"),
        "tik/v1/app/ticket-ops/tasks/reassign" to Move(setOf(11, 21, 22, 23), 26, "转交", true),
        "tik/v1/ticket-ops/tasks/distribute" to Move(setOf(9), 11, "分派", true),
        "tik/v1/ticket-ops/tasks/cancel-receive" to Move(setOf(21), 11, "取消接单"),
        "tik/v1/ticket-ops/tasks/cancel-assign" to Move(setOf(11), 9, "取消指派"),
        "patrol/v1/app/patrol-ops/tasks/reassign" to Move(setOf(11, 21), 26, "转交", true),
        "patrol/v1/patrol-ops/evaluate" to Move(setOf(21), 91, "评价")
    )
    plain.forEach { (path, move) ->
        val kind = if (path.startsWith("patrol")) "patrol" else "ticket"
        server.authed("POST", path) { call, _, user ->
            apply(s.task(call.param("taskSn") ?: call.param("ticketSn"), kind), call.param("taskId"), move, call, user)
        }
    }
    for ((path, kind) in listOf("tik/v1/app/ticket-ops" to "ticket", "patrol/v1/app/patrol-ops" to "patrol")) {
        server.authed("POST", "$path/tasks/reassign-accept-reject") { call, _, user ->
            val task = s.task(call.param("taskSn"), kind)
            val accept = call.param("checkType") == "1"
            val to = if (accept) 21 else task?.statusBeforeTransfer ?: 0
            val response = apply(task, null, Move(setOf(26), to, if (accept) "接受转交" else "拒绝转交"), call, user)
            if (accept && task != null && task.status == 21) task.handlers = task.transferTo
            response
        }
    }
    server.authed("POST", "tik/v1/ticket-ops/([^/]+)/tasks/([^/]+)/([a-zA-Z-]+)") { call, m, user ->
        val move = ticketMoves[m.groupValues[3]] ?: return@authed server.fail("未知操作", 404)
        apply(s.task(decode(m.groupValues[1])), decode(m.groupValues[2]), move, call, user)
    }
    server.authed("POST", "tik/v1/ticket-ops/([^/]+)/tasks/cancel") { call, m, user ->
        apply(s.task(decode(m.groupValues[1])), call.param("taskId"), Move(setOf(9, 11, 21, 22, 23, 24, 26, 41), 92, "作废"), call, user)
    }
    server.authed("POST", "tik/v1/ticket-ops/([^/]+)/comment") { call, m, user ->
        apply(s.task(decode(m.groupValues[1])), null, Move(s.statusNames.keys, null, "备注"), call, user)
    }
    server.authed("POST", "patrol/v1/patrol-ops/([^/]+)/tasks/([^/]+)/(accept|dispatch)") { call, m, user ->
        val move = if (m.groupValues[3] == "accept") Move(setOf(11), 21, "接单") else Move(setOf(9, 11), 11, "派单", true)
        apply(s.task(decode(m.groupValues[1]), "patrol"), decode(m.groupValues[2]), move, call, user)
    }
    server.authed("POST", "tik/v1/ticket-ops/([^/]+)") { call, m, user -> create(call, user, decode(m.groupValues[1]), call.param("regionId")) }

    // Reads
    fun record(t: OrderTask) = mapOf(
        "ticketSn" to t.sn, "taskId" to t.taskId, "ticketTypeId" to t.typeId, "typeName" to t.typeName, "status" to t.status,
        "statusName" to s.statusNames[t.status], "regionId" to t.regionId,
        "regionName" to CommonState.regions.firstOrNull { it["regionId"] == t.regionId }?.get("regionName"),
        "createdByName" to s.name(t.createdBy), "createTime" to t.createTime
    )
    fun people(ids: List<Int>) = s.staff.filter { it["userId"] in ids }.map { it - "roles" - "regionId" }
    fun details(sn: String?) = s.task(sn)?.let { t ->
        server.ok(record(t) + mapOf("formDataId" to t.formDataId, "formData" to t.formDataId?.let { s.formDatas[it]?.get("values") },
            "handlers" to people(t.handlers), "cooperators" to people(t.cooperators)))
    } ?: server.fail("工单不存在", 404)
    fun tracks(sn: String?) = s.task(sn)?.let { server.ok(it.tracks) } ?: server.fail("工单不存在", 404)
    fun operations(sn: String?) = s.task(sn)?.let { t ->
        val keys = when (t.status) {
            9 -> listOf("distribute", "dispatch", "cancel"); 11 -> listOf("accept", "re-assign", "cancel")
            21, 22 -> listOf("beginDeal", "add-cooperator", "re-assign", "hangup"); 23 -> listOf("complete", "add-cooperator", "hangup")
            24 -> listOf("unhangup"); 26 -> listOf("reassign-accept-reject"); 41 -> listOf("verify")
            51 -> listOf("evaluate"); 52 -> listOf("returnvisit"); else -> emptyList()
        }
        server.ok(keys.map { mapOf("actionKey" to it, "actionName" to it, "nodeId" to t.sn, "taskId" to t.taskId) })
    } ?: server.fail("工单不存在", 404)

    fun page(call: StubServer.Call, list: List<OrderTask>): MockResponse {
        val pageNum = call.query("pageNum")?.toIntOrNull() ?: 1
        val pageSize = call.query("pageSize")?.toIntOrNull() ?: 10
        if (pageNum < 1 || pageSize < 1) return server.fail("分页参数错误", 400)
        val sorted = list.sortedByDescending { it.createTime }
        return server.ok(mapOf("list" to sorted.drop((pageNum - 1) * pageSize).take(pageSize).map(::record),
            "total" to list.size, "pageNum" to pageNum, "pageSize" to pageSize))
    }
    /** statusGroup "1" leaves out finished tickets, "2" gives only completed ones; the other filters narrow further. */
    fun filtered(call: StubServer.Call, base: List<OrderTask>): List<OrderTask> = base.filter { t ->
        val q = call::query
        (when (q("statusGroup")) { "1" -> t.status !in setOf(91, 92); "2" -> t.status == 91; else -> true }) &&
            (q("status")?.let { it == t.status.toString() } ?: true) &&
            (q("ticketTypeId")?.let { it == t.typeId.toString() } ?: true) &&
            (q("regionId")?.let { it == t.regionId.toString() } ?: true) &&
            (q("createdByName")?.let { k -> listOf(s.name(t.createdBy), t.sn, t.typeName).any { it.contains(k) } } ?: true)
    }
    server.authed("GET", "tik/v1/app/ticket-datas") { call, _, _ -> page(call, filtered(call, s.tickets())) }
    server.authed("GET", "tik/v1/app/distribute-ticket-list") { call, _, _ -> page(call, filtered(call, s.tickets().filter { it.status == 9 })) }
    server.authed("GET", "tik/v1/ticket-datas/sup-record") { call, _, _ ->
        val open = call.query("supStatus") == "1"
        page(call, filtered(call, s.tickets().filter { (it.status !in setOf(91, 92)) == open }))
    }
    server.authed("GET", "vit/v1/app/visitor/collective-page") { call, _, _ ->
        val since = s.since(call.query("timeSelect")?.toIntOrNull())
        page(call, s.tickets().filter { it.createTime >= since })
    }

    fun window(call: StubServer.Call): List<OrderTask> {
        val since = s.since(call.query("timeType")?.toIntOrNull())
        val region = call.query("regionId")
        return s.tickets().filter { it.createTime >= since && (region == null || region == it.regionId.toString()) }
    }
    server.authed("GET", "tik/v1/ticket-datas/total-report") { call, _, _ ->
        val list = window(call)
        fun count(vararg st: Int) = list.count { it.status in st }
        server.ok(mapOf("total" to list.size, "pending" to count(9, 11), "processing" to count(21, 22, 23, 24, 26, 41),
            "completed" to count(51, 52, 91), "revoked" to count(92)))
    }
    server.authed("GET", "tik/v1/app/report/(type|source)-num") { call, m, _ ->
        val groups = window(call).groupBy { if (m.groupValues[1] == "type") it.typeName else it.source }
        server.ok(groups.map { (name, list) -> mapOf("name" to name, "num" to list.size) })
    }
    server.authed("GET", "tik/v1/app/report/efficacy") { call, _, _ ->
        val done = window(call).filter { it.completeTime != null }
        val avg = if (done.isEmpty()) 0.0 else done.map { (it.completeTime!! - it.createTime) / 60_000.0 }.average()
        server.ok(mapOf("completed" to done.size, "averageMinutes" to avg))
    }
    server.authed("GET", "tik/v1/ticket-datas/([^/]+)") { _, m, _ -> details(decode(m.groupValues[1])) }
    server.authed("GET", "tik/v2/ticket-datas") { call, _, _ -> details(call.query("ticketSn")) }
    server.authed("GET", "tik/v1/app/ticket-datas/tracks/([^/]+)") { _, m, _ -> tracks(decode(m.groupValues[1])) }
    server.authed("GET", "tik/v2/app/ticket-datas/tracks|tik/v3/app/tik/ticket-datas/tracks") { call, _, _ -> tracks(call.query("ticketSn")) }
    server.authed("GET", "tik/v1/ticket-ops/operations/([^/]+)") { _, m, _ -> operations(decode(m.groupValues[1])) }
    server.authed("GET", "tik/v3/ticket-ops/operations") { call, _, _ -> operations(call.query("ticketSn")) }
    server.authed("GET", "tik/v1/ticket-ops/reply/([^/]+)") { _, m, _ -> server.ok(s.replies[decode(m.groupValues[1])].orEmpty()) }

    // Handler lists: nodeId is the ticket or patrol task the choice is for (its region; a transfer or
    // a cooperator leaves out the people already on it); regionId narrows to a region.
    fun staffFor(call: StubServer.Call, role: String, transfer: Boolean): MockResponse {
        val node = call.query("nodeId")?.let { n -> s.tasks.firstOrNull { it.sn == n } ?: return server.fail("工单不存在", 404) }
        val region = call.query("regionId") ?: node?.regionId?.toString()
        val left = if (transfer) node?.handlers.orEmpty() + node?.cooperators.orEmpty() else emptyList()
        return server.ok(people(s.staff.filter { st ->
            role in (st["roles"] as List<*>) && (region == null || st["regionId"].toString() == region) && st["userId"] !in left
        }.map { it["userId"] as Int }))
    }
    server.authed("GET", "tik/v[12]/ticket-ops/ticket-person") { call, _, _ -> staffFor(call, "handler", false) }
    server.authed("GET", "tik/v1/ticket-ops/ticket-person/transfer") { call, _, _ -> staffFor(call, "handler", true) }
    server.authed("GET", "tik/v2/ticket-ops/ticket-person/transfer") { call, _, _ -> staffFor(call, "patrol", true) }
    server.authed("GET", "tik/v1/ticket-ops/joint-person") { call, _, _ -> staffFor(call, "cooperator", true) }
    server.authed("GET", "ent/v2/company-user/user/bycompany/list") { _, _, _ -> server.ok(people(s.staff.map { it["userId"] as Int })) }
    server.authed("GET", "tik/v1/ticket-ops/supervise-person/([^/]+)") { _, m, _ ->
        val task = s.tasks.firstOrNull { it.taskId == decode(m.groupValues[1]) } ?: return@authed server.fail("任务不存在", 404)
        server.ok(people(s.staff.filter { "supervisor" in (it["roles"] as List<*>) && it["regionId"] == task.regionId }.map { it["userId"] as Int }))
    }
}
