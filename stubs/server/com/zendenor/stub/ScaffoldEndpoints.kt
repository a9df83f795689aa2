/*
 * Stand-in for the app server's scaffold endpoints (ScaffoldService): main menus (v2 without and v4
 * with the work-order menus), the home's counts (open tickets for the team's and the ticket to-dos;
 * patrol, inspection and alarm tasks of each user), message types, zombie cars and the blacklist, the user's phone, board permissions,
 * advertisements, agreement status, and the SMS and push test tools. In-memory per server.
 */
package com.zendenor.stub

/** What the scaffold endpoints keep. */
object ScaffoldState {
    /** Main menus: id, name, isShow, businessType (1: work order), businessJson, isNeedLogin. */
    val menus = ArrayList<Map<String, Any?>>()

    /** A task of a user: kind (patrol, inspection, alarm) and status (todo, waitSync, done). */
    class Task(val kind: String, var status: String)

    /** phone -> the user's tasks; a user's first request gets the park's usual round. */
    val tasks = HashMap<String, MutableList<Task>>()

    /** Zombie cars: id, plate, parkingLot, days. */
    val zombieCars = ArrayList<Map<String, Any?>>()

    /** Blacklisted plates with who asked and why: licensePlate, name, phone, remark. */
    val blacklist = ArrayList<Map<String, Any?>>()

    /** Users that may see the data board. */
    val boardUsers = HashSet<String>()

    /** Advertisement slot code -> the slot's picture and page. */
    val ads = HashMap<String, Map<String, Any?>>()

    /** Agreement code -> its current version; (phone, code, version) agreed. */
    val agreements = HashMap<String, String>()
    val agreed = HashSet<Triple<String, String, String>>()

    /** Test messages (phone, text) and pushes (device ids) sent. */
    val smsSent = ArrayList<Pair<String, String>>()
    val pushSent = ArrayList<String>()

    @Synchronized
    fun reset() {
        listOf(menus, zombieCars, blacklist, smsSent, pushSent).forEach { it.clear() }
        tasks.clear(); boardUsers.clear(); ads.clear(); agreements.clear(); agreed.clear()
        listOf("访客邀请", "物业服务", "预约审核", "企业认证", "扫码通行", "访客预约", "人脸识别", "停车缴费").forEachIndexed { i, name ->
            menus += mapOf("id" to i + 1, "name" to name, "isShow" to (i != 6), "isNeedLogin" to true)
        }
        CommonState.ticketTypes.take(2).forEachIndexed { i, type ->
            val json = """{"id":"${type["id"]}","typeName":"${type["typeName"]}","iconUrl":"${type["iconUrl"]}","formTemplateKey":${type["formTemplateKey"]}}"""
            menus += mapOf("id" to 50 + i, "name" to type["typeName"], "isShow" to true, "businessType" to 1, "businessJson" to json, "isNeedLogin" to true)
        }
        listOf("渝A12345" to "P1停车场", "渝B67890" to "P2停车场", "渝A55555" to "P1停车场").forEachIndexed { i, (plate, lot) ->
            zombieCars += mapOf("id" to i + 1, "plate" to plate, "parkingLot" to lot, "days" to 30 + i * 15)
        }
        ads["app_home"] = mapOf("code" to "app_home", "imgUrl" to "img/ad/home.png", "linkUrl" to "h5/activity")
        agreements["privacy"] = "2"
        agreements["user"] = "1"
    }

    fun tasksOf(user: String): MutableList<Task> = tasks.getOrPut(user) {
        (List(3) { Task("patrol", "todo") } + Task("patrol", "waitSync") + List(12) { Task("inspection", "todo") }).toMutableList()
    }

    /** The team's and the user's ticket to-dos are the open tickets that the to-do lists show; the other kinds are the user's tasks. */
    fun count(user: String, kind: String, status: String = "todo") = when (kind) {
        "team", "ticket" -> if (status == "todo") OrderState.tickets().count { it.status !in setOf(91, 92) } else 0
        else -> tasksOf(user).count { it.kind == kind && it.status == status }
    }
}

fun scaffoldEndpoints(server: StubServer) {
    ScaffoldState.reset()
    val s = ScaffoldState

    server.authed("GET", "biz/v([24])/app/mainmenu-list") { _, m, _ ->
        server.ok(s.menus.filter { m.groupValues[1] == "4" || it["businessType"] != 1 })
    }

    fun todo(kind: String) = server.authed("GET", when (kind) {
        "team" -> "tik/v1/app/team-statistic"
        "ticket" -> "tik/v1/ticket-datas/statistic"
        "patrol" -> "patrol/v1/app/patrol-data/statistic"
        "inspection" -> "inspection/v1/app/task-record/statistic"
        else -> "alert/v1/app/alert-num"
    }) { _, _, user ->
        server.ok(mapOf("todoNumber" to s.count(user, kind), "waitSyncNumber" to s.count(user, kind, "waitSync")))
    }
    listOf("team", "ticket", "patrol", "inspection", "alarm").forEach(::todo)

    server.route("GET", "common/v1/message-notices/type-list") { call, _ ->
        val type = call.query("type")?.toIntOrNull() ?: return@route server.fail("type 不能为空", 400)
        server.ok(listOf("工单消息", "巡查消息", "系统通知").mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name, "type" to type) })
    }

    server.authed("GET", "park/v1/zombie-car/page") { call, _, _ ->
        val pageNum = call.query("pageNum")?.toIntOrNull() ?: 1
        val pageSize = call.query("pageSize")?.toIntOrNull() ?: 10
        if (pageNum < 1 || pageSize < 1) return@authed server.fail("分页参数错误", 400)
        val plate = call.query("plate").orEmpty()
        val cars = s.zombieCars.filter { car -> plate in car["plate"].toString() && s.blacklist.none { it["licensePlate"] == car["plate"] } }
        server.ok(mapOf("list" to cars.drop((pageNum - 1) * pageSize).take(pageSize), "total" to cars.size, "pageNum" to pageNum, "pageSize" to pageSize))
    }

    server.authed("POST", "park/v1/app/zombie-car/add-black-list") { call, _, _ ->
        val plate = call.param("licensePlate")
        when {
            plate.isNullOrBlank() -> server.fail("请输入车牌号", 400)
            call.param("remark").isNullOrBlank() -> server.fail("请输入原因", 400)
            s.blacklist.any { it["licensePlate"] == plate } -> server.fail("该车辆已在黑名单中", 400)
            else -> {
                s.blacklist += listOf("licensePlate", "name", "phone", "remark").associateWith { call.param(it) }
                server.ok(mapOf("flag" to true))
            }
        }
    }

    server.authed("PUT", "usr/v1/user-phone") { call, _, user ->
        val phone = call.param("phone").orEmpty()
        val me = UserState.users[user] ?: return@authed server.fail("用户不存在", 400)
        when {
            call.param("userId") != me.userId.toString() -> server.fail("只能修改自己的手机号", 403)
            !Regex("1\\d{10}").matches(phone) -> server.fail("手机号格式不正确", 400)
            phone != user && phone in UserState.users -> server.fail("该手机号已注册", 400)
            !CommonState.checkSms(phone, call.param("phoneCaptcha")) -> server.fail("验证码错误", 400)
            else -> {
                val updated = UserState.User(me.userId, phone, call.param("password") ?: me.password, call.param("nickname"), call.param("gender")?.toIntOrNull())
                UserState.users.remove(user)
                UserState.users[phone] = updated
                server.tokens.replaceAll { _, owner -> if (owner == user) phone else owner }
                server.ok(mapOf("userId" to updated.userId, "phone" to phone, "nickname" to updated.nickname, "gender" to updated.gender))
            }
        }
    }

    server.route("GET", "common/v1/tool/sms-test") { call, _ ->
        val phone = call.query("phone").orEmpty()
        val code = call.query("smsCode")
        when {
            !Regex("1\\d{10}").matches(phone) -> server.fail("手机号格式不正确", 400)
            code.isNullOrBlank() -> server.fail("请输入短信内容", 400)
            else -> { s.smsSent += phone to code; server.ok(mapOf("flag" to true, "sent" to s.smsSent.count { it.first == phone })) }
        }
    }

    server.route("GET", "tik/v1/push-test") { call, _ ->
        val device = call.query("deviceId")
        if (device.isNullOrBlank()) return@route server.fail("deviceId 不能为空", 400)
        s.pushSent += device
        server.ok(mapOf("flag" to true, "sent" to s.pushSent.count { it == device }))
    }

    server.authed("GET", "home/v1/app/board/permission") { _, _, user -> server.ok(mapOf("flag" to (user in s.boardUsers))) }

    server.authed("GET", "ent/v1/company-user/app-auth") { _, _, user ->
        server.ok(mapOf("flag" to CommonState.companies[user].orEmpty().any { it["authStatus"] == 2 }))
    }

    server.route("GET", "advertise/v1/app/advertisement") { call, _ ->
        s.ads[call.query("code")]?.let { server.ok(it) } ?: server.fail("广告位不存在", 404)
    }

    server.authed("GET", "foundation/v1/foundation-agreement-status-code") { call, _, user ->
        val code = call.query("code").orEmpty()
        val current = s.agreements[code] ?: return@authed server.fail("协议不存在", 404)
        val version = call.query("version") ?: current
        server.ok(mapOf("code" to code, "version" to version, "agreed" to (Triple(user, code, version) in s.agreed)))
    }
}
