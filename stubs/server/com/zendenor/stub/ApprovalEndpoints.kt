/*
 * Stand-in for the app server's approval endpoints (ApprovalService, ApprovalBaseService) and
 * material release permits (MaterialPermitApi). Each signed-in user gets approvals to handle, and
 * operations move them on; permits are kept with their items, photos, regions (CommonState),
 * statuses and records. Every reply is computed from this state.
 */
package com.zendenor.stub

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

/** One approval flow: its current task and assignee, status, forms, attachments and track. */
class ApprovalFlow(
    val flowSn: String, val title: String, val applicant: String, val createTime: String, val regionId: Int?,
    val forms: List<Map<String, Any?>>, val annexes: List<Map<String, String>>
) {
    var taskId = "$flowSn-T1"
    var assignee: String? = null
    var status = "审批中"
    val handledBy = HashSet<String>()
    val tracks = ArrayList<Map<String, Any?>>()
}

object ApprovalState {
    /** The user's release applications; a user seen for the first time gets twelve. */
    @Synchronized
    fun permitsOf(user: String): List<Permit> {
        if (permits.none { it.owner == user }) {
            val company = CommonState.companies[user]?.firstOrNull()?.get("companyName") as String?
            for (i in 0 until 12) {
                val goods = listOf("笔记本电脑", "显示器", "办公椅", "打印机")
                val region = if (i % 4 == 3) null else CommonState.regions[i % 3]["regionId"] as Int
                addPermit(user, company, LocalDateTime.now().plusDays(i.toLong()).withHour(10).withMinute(0).format(minute),
                    listOf(goods[i % 4] to i % 3 + 1, goods[(i + 1) % 4] to 1), (1..i % 3 + 1).map { "p${permits.size + 1}-$it" }, region)
                    .status = listOf(1, 2, 3, 5)[i % 4]
            }
        }
        return permits.filter { it.owner == user }
    }

    @Synchronized
    fun addPermit(user: String, company: String?, tripTime: String, items: List<Pair<String, Int>>, photos: List<String>, regionId: Int?) =
        Permit("${permits.size + 1}", user, company, tripTime, items, photos, regionId).also { permits += it }

    private val flows = HashMap<String, MutableList<ApprovalFlow>>()
    private var serial = 0
    private val minute = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    @Synchronized
    fun reset() { flows.clear(); serial = 0; permits.clear(); records.clear() }

    fun now(): String = LocalDateTime.now().format(minute)

    /** Adds an approval waiting for [user], made [daysAgo] days ago. */
    @Synchronized
    fun addFlow(user: String, title: String, daysAgo: Long, regionId: Int?, forms: List<Map<String, Any?>>): ApprovalFlow {
        val sn = "SP%04d".format(++serial)
        val time = LocalDateTime.now().minusDays(daysAgo).withHour(9).withMinute(serial % 60).format(minute)
        val applicant = listOf("张三", "李四", "王五", "赵六")[serial % 4]
        return ApprovalFlow(sn, title, applicant, time, regionId, forms, listOf(mapOf("name" to "$title.pdf", "url" to "files/$sn.pdf"))).apply {
            assignee = user
            tracks += mapOf("nodeName" to "发起申请", "operatorName" to applicant, "operateName" to "提交", "time" to time)
            flows.getOrPut(user) { ArrayList() } += this
        }
    }

    /** The user's approvals; a user seen for the first time gets thirteen, spread over days and regions. */
    @Synchronized
    fun of(user: String): MutableList<ApprovalFlow> {
        if (user !in flows) {
            flows[user] = ArrayList()
            for (i in 0 until 13) {
                val title = listOf("请假申请", "用车申请", "采购申请", "加班申请", "报销申请")[i % 5] + (i + 1)
                val template = """[{"name":"事由","value":"$title"},{"name":"天数","value":"${i % 3 + 1}"}]"""
                val standard = """{"title":"$title","content":"请审批","annexList":[]}"""
                addFlow(user, title, (i % 5).toLong(), CommonState.regions[i % 3]["regionId"] as Int, listOf(
                    mapOf("formName" to "申请表", "templateTypeId" to 1, "formTemplateContent" to template),
                    mapOf("formName" to "审批单", "templateTypeId" to 2, "formTemplateContent" to standard)
                ))
            }
        }
        return flows.getValue(user)
    }
}

/** One release application: goods (name, count), photo names, region, site, status and owner. */
class Permit(
    val id: String, val owner: String, val companyName: String?, val tripTime: String,
    val items: List<Pair<String, Int>>, val photos: List<String>, val regionId: Int?
) {
    var status = 1
    var siteName: String? = null
    val applyNo = "FX$id"
}

private val permitStatus = mapOf(1 to "待审核", 2 to "已通过", 3 to "已驳回", 4 to "已撤回", 5 to "已放行")

/** Release applications and the records of what was done to them (kind: backout, audit, handle). */
private val permits = ArrayList<Permit>()
private val records = ArrayList<Map<String, Any?>>()

private val day = Regex("\\d{4}-\\d{2}-\\d{2}")

/** The [pageNum]/[pageSize] page of [items] in the ListResponse shape. */
private fun pageOf(call: StubServer.Call, items: List<Any?>): Map<String, Any?> {
    val num = call.query("pageNum")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val size = call.query("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
    return mapOf("list" to items.drop((num - 1) * size).take(size), "total" to items.size, "pageNum" to num, "pageSize" to size)
}

fun approvalEndpoints(server: StubServer) {
    ApprovalState.reset()
    releaseEndpoints(server)
    fun regionName(id: Any?) = CommonState.regions.firstOrNull { it["regionId"].toString() == id?.toString() }?.get("regionName")

    server.authed("GET", "approval/v1/app/todo-page") { call, _, user ->
        val start = call.query("startTime").orEmpty()
        val end = call.query("endTime").orEmpty()
        if (listOf(start, end).any { it.isNotEmpty() && !day.matches(it) }) return@authed server.fail("时间格式不正确", 400)
        val region = call.query("regionId").orEmpty()
        val text = call.query("selectText").orEmpty()
        val chosen = when (call.query("supStatus")) {
            "1" -> ApprovalState.of(user).filter { it.assignee == user && it.status == "审批中" }
            "2" -> ApprovalState.of(user).filter { user in it.handledBy }
            else -> return@authed server.fail("supStatus 不正确", 400)
        }.filter { f ->
            val date = f.createTime.take(10)
            (start.isEmpty() || date >= start) && (end.isEmpty() || date <= end) &&
                (region.isEmpty() || f.regionId.toString() == region) &&
                (text.isEmpty() || f.title.contains(text) || f.applicant.contains(text))
        }.sortedWith(compareByDescending<ApprovalFlow> { it.createTime }.thenBy { it.flowSn })
        server.ok(pageOf(call, chosen.map {
            mapOf(
                "flowSn" to it.flowSn, "taskId" to it.taskId, "title" to it.title, "applicantName" to it.applicant,
                "createTime" to it.createTime, "regionId" to it.regionId, "regionName" to regionName(it.regionId),
                "statusName" to it.status
            )
        }))
    }

    fun flowRoute(path: String, reply: (ApprovalFlow, String) -> Any?) = server.authed("GET", path) { call, _, user ->
        val flow = ApprovalState.of(user).firstOrNull { it.flowSn == call.query("flowSn") } ?: return@authed server.fail("审批不存在", 404)
        server.ok(reply(flow, user))
    }
    flowRoute("approval/v1/app/flow/forms") { flow, _ -> flow.forms }
    flowRoute("approval/v1/app/flow/tracks") { flow, _ -> flow.tracks }
    flowRoute("approval/v1/app/flow/operation") { flow, _ ->
        mapOf("approvalCommentList" to listOf("同意", "不同意", "请补充材料"), "standardAnnexList" to flow.annexes)
    }
    flowRoute("approval/v1/app/flow/buttons") { flow, user ->
        if (flow.assignee == user && flow.status == "审批中") mapOf(
            "taskId" to flow.taskId,
            "buttonList" to listOf("同意", "驳回", "转交").mapIndexed { i, n -> mapOf("approveOperate" to i + 1, "name" to n) }
        ) else mapOf("taskId" to null, "buttonList" to emptyList<Any>())
    }

    server.authed("POST", "approval/v1/app/flow/handle") { call, _, user ->
        val flow = ApprovalState.of(user).firstOrNull { it.flowSn == call.param("flowSn") } ?: return@authed server.fail("审批不存在", 404)
        if (flow.assignee != user || flow.status != "审批中" || flow.taskId != call.param("taskId")) {
            return@authed server.fail("任务不存在或已处理", 400)
        }
        val operate = call.param("approveOperate")
        val transferTo = call.param("transferUserId")
        val name = when {
            operate == "3" && transferTo == null -> return@authed server.fail("请选择转交人", 400)
            operate == "1" -> "同意".also { flow.status = "已通过"; flow.assignee = null }
            operate == "2" -> "驳回".also { flow.status = "已驳回"; flow.assignee = null }
            operate == "3" -> "转交".also { flow.assignee = "user:$transferTo"; flow.taskId = flow.flowSn + "-T" + (flow.tracks.size + 1) }
            else -> return@authed server.fail("操作不正确", 400)
        }
        flow.handledBy += user
        flow.tracks += mapOf(
            "nodeName" to "审批", "operatorName" to user, "operateName" to name,
            "comment" to call.param("approvalComments"), "time" to ApprovalState.now()
        )
        server.ok(mapOf("flag" to true))
    }
}

private fun releaseEndpoints(server: StubServer) {
    fun regionName(id: Int?) = CommonState.regions.firstOrNull { it["regionId"] == id }?.get("regionName")
    fun photoUrl(call: StubServer.Call, name: String) =
        if (name.startsWith("http")) name else call.request.requestUrl!!.resolve("/release/v1/photo/$name.png").toString()
    fun row(p: Permit) = mapOf(
        "id" to p.id, "applyNo" to p.applyNo, "companyName" to p.companyName, "tripTime" to p.tripTime,
        "itemList" to p.items.joinToString("、") { "${it.first}×${it.second}" }, "regionName" to regionName(p.regionId),
        "status" to p.status, "statusName" to permitStatus[p.status]
    )
    fun detail(call: StubServer.Call, p: Permit) = row(p) + mapOf(
        "photo" to p.photos.joinToString(",") { photoUrl(call, it) }, "regionId" to p.regionId, "siteName" to p.siteName,
        "records" to records.filter { it["releaseId"] == p.id }
    )
    fun record(p: Permit, user: String, kind: String, name: String, remark: String?) {
        records += mapOf(
            "id" to "${records.size + 1}", "releaseId" to p.id, "applyNo" to p.applyNo, "kind" to kind, "operateName" to name,
            "operatorName" to user, "remark" to remark, "siteName" to p.siteName, "time" to ApprovalState.now()
        )
    }
    fun companyPermits(user: String): List<Permit> {
        val names = CommonState.companies[user].orEmpty().map { it["companyName"] }
        ApprovalState.permitsOf(user)
        return permits.filter { it.companyName != null && it.companyName in names }
    }
    val sites = CommonState.regions.flatMap { r -> (1..2).map { mapOf("id" to "${r["regionId"]}0$it", "siteName" to "${r["regionName"]}${it}号门", "regionId" to r["regionId"]) } }

    server.authed("GET", "release/v1/app/apply-page") { call, _, user ->
        val key = call.query("keyValue").orEmpty()
        server.ok(pageOf(call, ApprovalState.permitsOf(user).reversed().map(::row)
            .filter { key.isEmpty() || it["applyNo"].toString().contains(key) || it["itemList"].toString().contains(key) }))
    }
    server.authed("GET", "release/v1/app/apply/([^/]+)|release/v[12]/app/apply") { call, match, user ->
        val id = match.groupValues[1].ifEmpty { call.query("id").orEmpty() }
        val p = ApprovalState.permitsOf(user).firstOrNull { it.id == id } ?: return@authed server.fail("记录不存在", 404)
        server.ok(detail(call, p))
    }
    server.authed("GET", "release/v1/company/app/release-page") { call, _, user -> server.ok(pageOf(call, companyPermits(user).reversed().map(::row))) }
    server.authed("GET", "release/v1/company/app/release/([^/]+)") { call, match, user ->
        val p = companyPermits(user).firstOrNull { it.id == match.groupValues[1] } ?: return@authed server.fail("记录不存在", 404)
        server.ok(detail(call, p))
    }
    server.authed("PUT", "release/v1/company/app/release/backout") { call, _, user ->
        val p = ApprovalState.permitsOf(user).firstOrNull { it.id == call.param("id") } ?: return@authed server.fail("记录不存在", 404)
        if (p.status != 1) return@authed server.fail("当前状态不可撤回", 400)
        p.status = 4
        record(p, user, "backout", "撤回", null)
        server.ok(true)
    }
    server.authed("POST", "release/v1/company/app/release/apply") { call, _, user ->
        val items = (call.body["itemList"] as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }
            .map { it["name"].toString() to ((it["count"] as? Number)?.toInt() ?: 0) }
        val region = call.param("regionId")?.toIntOrNull()
        when {
            call.param("tripTime").isNullOrBlank() -> server.fail("请选择出行时间", 400)
            items.isEmpty() || items.any { it.second <= 0 } -> server.fail("请填写放行物品", 400)
            call.param("regionId") != null && regionName(region) == null -> server.fail("区域不存在", 400)
            else -> {
                ApprovalState.permitsOf(user)
                val company = CommonState.companies[user]?.firstOrNull()?.get("companyName") as String?
                val photos = call.param("photo").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
                server.ok(ApprovalState.addPermit(user, company, call.param("tripTime")!!, items, photos, region).id)
            }
        }
    }
    server.route("GET", "release/v1/photo/([\\w-]+)\\.png") { _, match ->
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val rgb = match.groupValues[1].hashCode() and 0xFFFFFF
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, rgb)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }
    server.authed("GET", "release/v1/site-list") { _, _, _ -> server.ok(sites) }
    server.authed("GET", "release/v1/site/region/([^/]+)") { _, match, _ ->
        if (regionName(match.groupValues[1].toIntOrNull()) == null) return@authed server.fail("区域不存在", 400)
        server.ok(sites.filter { it["regionId"].toString() == match.groupValues[1] })
    }
    server.authed("GET", "release/v1/operation/app/release-page") { call, _, user ->
        ApprovalState.permitsOf(user)
        server.ok(pageOf(call, permits.reversed().filter { p -> call.query("status")?.let { it == p.status.toString() } ?: true }.map(::row)))
    }
    server.authed("PUT", "release/v1/operation/app/release/audit") { call, _, user ->
        val p = permits.firstOrNull { it.id == call.param("id") } ?: return@authed server.fail("记录不存在", 404)
        val to = call.param("status")?.toIntOrNull()
        if (p.status != 1) return@authed server.fail("该申请已审核", 400)
        if (to != 2 && to != 3) return@authed server.fail("审核结果不正确", 400)
        p.status = to
        record(p, user, "audit", permitStatus[to]!!, call.param("remark"))
        server.ok(mapOf("flag" to true))
    }
    server.authed("PUT", "release/v1/release/handle") { call, _, user ->
        val p = permits.firstOrNull { it.id == call.param("id") } ?: return@authed server.fail("记录不存在", 404)
        if (p.status != 2) return@authed server.fail("未审核通过，不可放行", 400)
        p.siteName = sites.firstOrNull { it["id"] == call.param("siteId") }?.get("siteName") as String?
        p.status = 5
        record(p, user, "handle", "放行", call.param("remark"))
        server.ok(mapOf("flag" to true))
    }
    server.authed("GET", "release/v1/app/record/travel-page") { call, _, user ->
        val own = ApprovalState.permitsOf(user).map { it.id }
        server.ok(pageOf(call, records.filter { it["kind"] == "handle" && it["releaseId"] in own }.reversed()))
    }
    server.authed("GET", "release/v1/app/record/handle-page") { call, _, user ->
        server.ok(pageOf(call, records.filter { it["operatorName"] == user && it["kind"] != "backout" }.reversed()))
    }
}
