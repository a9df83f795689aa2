/*
 * Stand-in for the app server's enterprise endpoints: the park's companies and the users'
 * authentications with them (a review endpoint stands in for the park's admin console), visitor
 * invites (each one is also an appointment of the invited phone), the enumerations and company
 * addresses of the invite form, dormitory applications, enterprise services, bills and position forms.
 */
package com.zendenor.stub

import okhttp3.mockwebserver.MockResponse

/** What the enterprise endpoints keep. Companies, enumerations, service types, services and bills are seeded. */
object EnterpriseState {
    class Company(val id: String, val name: String, val addresses: List<Pair<String, String>>)
    class Auth(val id: String, val phone: String, val company: Company, val realName: String, var status: Int, val time: Long) {
        var refuseReason: String? = null
    }

    val companies = ArrayList<Company>()
    val auths = ArrayList<Auth>()
    val invites = ArrayList<Map<String, Any?>>()
    val dormApplies = ArrayList<MutableMap<String, Any?>>()
    val enums = LinkedHashMap<String, List<Map<String, Any>>>()
    val serviceTypes = ArrayList<Map<String, String>>()
    val services = ArrayList<Map<String, Any?>>()
    val bills = ArrayList<Map<String, Any?>>()
    private var nextId = 1

    fun id(): String = (nextId++).toString()

    @Synchronized
    fun reset() {
        listOf(companies, auths, invites, dormApplies, serviceTypes, services, bills).forEach { it.clear() }
        enums.clear(); nextId = 1
        companies += Company("c1", "川音科技有限公司", listOf("a11" to "A栋3层", "a12" to "A栋5层"))
        companies += Company("c2", "蓉城云帆信息技术有限公司", listOf("a21" to "B栋12层"))
        companies += Company("c3", "锦江物业服务有限公司", emptyList())
        fun enum(vararg labels: String) = labels.mapIndexed { i, label -> mapOf("value" to i + 1, "label" to label) }
        enums["visitorIdentity"] = enum("客户", "供应商", "亲友")
        enums["passingLimit"] = enum("当天有效", "三天有效", "一周有效")
        enums["visitReason"] = enum("商务洽谈", "面试", "送货", "参观")
        listOf("政策服务", "金融服务", "人才服务").forEachIndexed { i, name -> serviceTypes += mapOf("id" to "t${i + 1}", "name" to name) }
        for (i in 1..23) {
            val type = serviceTypes[i % 3]
            services += mapOf(
                "id" to "s$i", "title" to "${type["name"]}项目$i", "typeId" to type["id"], "companyName" to companies[i % 2].name,
                "position" to i % 2, "startTime" to if (i % 2 == 0) "报名中" else null
            )
        }
        companies.take(2).forEach { company ->
            listOf("物业费" to 1, "水电费" to 2, "停车费" to 3).forEach { (name, type) ->
                bills += mapOf("id" to "b${bills.size + 1}", "companyId" to company.id, "name" to name, "billType" to type, "amount" to 100.0 * type)
            }
        }
    }

    fun authOf(phone: String, company: Company): Auth? = auths.lastOrNull { it.phone == phone && it.company == company }

    fun authedCompanies(phone: String) = companies.filter { authOf(phone, it)?.status == 2 }
}

private val mobile = Regex("1\\d{10}")

/** One page of [list] as the app's ListResponse, or a refusal of bad paging values. */
private fun StubServer.page(call: StubServer.Call, list: List<Any?>): MockResponse {
    val pageNum = call.query("pageNum")?.toIntOrNull() ?: 1
    val pageSize = call.query("pageSize")?.toIntOrNull() ?: 10
    if (pageNum < 1 || pageSize < 1) return fail("分页参数错误", 400)
    return ok(mapOf("list" to list.drop((pageNum - 1) * pageSize).take(pageSize), "total" to list.size, "pageNum" to pageNum, "pageSize" to pageSize))
}

private fun EnterpriseState.Auth.toMap() = mapOf(
    "id" to id, "companyId" to company.id, "companyName" to company.name, "authStatus" to status,
    "realName" to realName, "refuseReason" to refuseReason, "createTime" to time
)

fun enterpriseEndpoints(server: StubServer) {
    val state = EnterpriseState
    state.reset()

    server.authed("GET", "ent/v1/company-auth/companies") { _, _, user ->
        server.ok(state.companies.map { mapOf("companyId" to it.id, "companyName" to it.name, "authStatus" to state.authOf(user, it)?.status) })
    }
    server.authed("POST", "ent/v1/company-auth") { call, _, user ->
        val company = state.companies.firstOrNull { it.id == call.param("companyId") }
        val realName = call.param("realName")?.trim().orEmpty()
        when {
            company == null -> server.fail("公司不存在", 400)
            realName.isEmpty() -> server.fail("请输入真实姓名", 400)
            state.authOf(user, company)?.status == 2 -> server.fail("你已经认证${company.name}", 400)
            state.authOf(user, company)?.status == 1 -> server.fail("请勿重复提交", 400)
            else -> {
                state.auths += EnterpriseState.Auth(state.id(), user, company, realName, 1, System.currentTimeMillis())
                CommonState.addCompany(user, company.id, company.name, 1)
                server.ok(mapOf("flag" to true))
            }
        }
    }
    server.authed("GET", "ent/v1/company-auth/page") { call, _, user ->
        val status = call.query("status")?.toIntOrNull()
        server.page(call, state.auths.filter { it.phone == user && it.status == status }.reversed().map { it.toMap() })
    }
    // The park admin's review: status 2 passes, 3 refuses with a reason.
    server.route("PUT", "ent/v1/company-auth/audit") { call, _ ->
        val auth = state.auths.firstOrNull { it.id == call.param("id") }
        val status = call.param("status")?.toIntOrNull()
        when {
            auth == null || auth.status != 1 -> server.fail("没有待审核的认证", 400)
            status != 2 && status != 3 -> server.fail("审核状态错误", 400)
            else -> {
                auth.status = status
                auth.refuseReason = call.param("refuseReason")
                CommonState.addCompany(auth.phone, auth.company.id, auth.company.name, status)
                server.ok(mapOf("flag" to true))
            }
        }
    }

    server.route("GET", "vit/v1/visitor/enum-list") { _, _ -> server.ok(state.enums) }
    server.authed("GET", "vit/v1/visitor/company-address") { _, _, user ->
        server.ok(state.authedCompanies(user).flatMap { c -> c.addresses.map { mapOf("id" to it.first, "address" to "${c.name} ${it.second}") } })
    }
    server.authed("POST", "vit/v1/visitor/invite") { call, _, user ->
        val name = call.param("visitorName")?.trim().orEmpty()
        val phone = call.param("visitorPhone").orEmpty()
        val company = state.authedCompanies(user).firstOrNull { c -> c.addresses.any { it.first == call.param("companyAddressId") } }
        val labels = listOf("visitorIdentity", "passingLimit", "visitReason").associateWith { key ->
            state.enums.getValue(key).firstOrNull { it["value"].toString() == call.param(key) }?.get("label")
        }
        when {
            name.isEmpty() -> server.fail("请输入访客姓名", 400)
            !mobile.matches(phone) -> server.fail("手机号格式不正确", 400)
            company == null -> server.fail("请选择到访楼层", 400)
            labels.values.any { it == null } -> server.fail("请完善访客信息", 400)
            else -> {
                val address = company.addresses.first { it.first == call.param("companyAddressId") }
                val invite = mapOf(
                    "id" to state.id(), "visitorName" to name, "visitorPhone" to phone, "inviterPhone" to user,
                    "inviterName" to (state.authOf(user, company)?.realName ?: user),
                    "companyAddressId" to address.first, "companyAddress" to "${company.name} ${address.second}",
                    "createTime" to System.currentTimeMillis()
                ) + labels.flatMap { (key, label) -> listOf(key to call.param(key)!!.toInt(), "${key}Name" to label) }
                state.invites += invite
                server.ok(invite)
            }
        }
    }
    server.authed("GET", "vit/v1/visitor/invite-page") { call, _, user ->
        server.page(call, state.invites.filter { it["inviterPhone"] == user }.reversed())
    }
    server.authed("GET", "vit/v1/visitor/appointment-page") { call, _, user ->
        server.page(call, state.invites.filter { it["visitorPhone"] == user }.reversed())
    }

    server.authed("POST", "dorm/v1/leave/add") { call, _, user ->
        when {
            call.param("expectLeaveTimeStr")?.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) != true -> server.fail("预计退宿日期格式错误", 400)
            call.param("reason").isNullOrBlank() -> server.fail("请填写退宿原因", 400)
            call.param("dormTypeId") !in listOf("1", "2") -> server.fail("宿舍类型不存在", 400)
            state.dormApplies.any { it["phone"] == user && it["actionType"] == 2 && it["status"] == 1 } -> server.fail("已有待审核的退宿申请", 400)
            else -> {
                val id = state.id().toInt()
                state.dormApplies += mutableMapOf(
                    "id" to id, "phone" to user, "actionType" to 2, "status" to 1, "reason" to call.param("reason"),
                    "expectLeaveTimeStr" to call.param("expectLeaveTimeStr"), "remark" to call.param("remark"),
                    "dormTypeId" to call.param("dormTypeId")!!.toInt(), "createTime" to System.currentTimeMillis()
                )
                server.ok(mapOf("id" to id))
            }
        }
    }
    server.authed("POST", "dorm/v1/leave/cancel") { call, _, user ->
        val apply = state.dormApplies.firstOrNull { it["id"].toString() == call.param("id") && it["phone"] == user }
        when {
            apply == null -> server.fail("申请不存在", 400)
            apply["status"] != 1 -> server.fail("该申请已处理，无法撤销", 400)
            else -> {
                apply["status"] = 4
                apply["refuseReason"] = call.param("refuseReason")
                server.ok(mapOf("type" to 4))
            }
        }
    }
    server.authed("GET", "dorm/v1/apply/page") { call, _, user ->
        val type = call.query("actionType")?.toIntOrNull()
        server.page(call, state.dormApplies.filter { it["phone"] == user && it["actionType"] == type }.reversed().map { it - "phone" })
    }

    server.route("GET", "ent/v1/enterprise-service/types") { _, _ -> server.ok(state.serviceTypes) }
    server.route("GET", "ent/v1/enterprise-service/page") { call, _ ->
        val keyword = call.query("keyword").orEmpty()
        server.page(call, state.services.filter { it["typeId"] == keyword || (it["title"] as String).contains(keyword) })
    }
    server.authed("GET", "ent/v1/bill/details") { call, _, user ->
        val ids = state.authedCompanies(user).map { it.id }
        server.page(call, state.bills.filter {
            it["companyId"] in ids && (it["name"] as String).contains(call.query("keyword").orEmpty()) &&
                (call.query("billType") == null || it["billType"].toString() == call.query("billType"))
        })
    }
    server.authed("GET", "ent/v(9|11|12|13)/company/position-form") { call, _, _ ->
        val company = state.companies.firstOrNull { it.id == call.query("id") } ?: return@authed server.fail("公司不存在", 400)
        server.ok(company.addresses.map { mapOf("id" to it.first, "name" to it.second, "companyName" to company.name) })
    }
}
