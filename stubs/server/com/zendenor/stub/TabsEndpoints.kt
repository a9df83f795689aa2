/*
 * Stand-in for the app server's mine-page endpoints: a user's profile by id, points, release /
 * follow / fan counts, the mine menus, the avatar (kept by file key), the change of current company
 * (among the user's authenticated companies in CommonState). The data-board permission is
 * ScaffoldEndpoints'; the space list is CommonEndpoints'. Every reply is computed from TabsState, UserState and CommonState.
 */
package com.zendenor.stub

/** What the mine endpoints keep, per phone. */
object TabsState {
    val points = HashMap<String, Int>()

    /** phone -> the titles the user released. */
    val releases = HashMap<String, MutableList<String>>()

    /** (follower phone, followed phone) pairs. */
    val follows = HashSet<Pair<String, String>>()

    /** The mine menus the server hands out: name and route. */
    val menus = ArrayList<Map<String, String>>()
    val avatars = HashMap<String, String>()
    val currentCompany = HashMap<String, String>()

    @Synchronized
    fun reset() {
        points.clear(); releases.clear(); follows.clear(); avatars.clear(); currentCompany.clear(); menus.clear()
        listOf(
            "企业认证" to "/enterprise/CompanyAuthListAty", "访客记录" to "/enterprise/visitorsRecordAty",
            "物品租赁" to "/rental/ArticleRentalAty", "我的工单" to "/work_order/WorkOrderToDoAty", "设置" to "/setting/SettingAty"
        ).forEach { (name, path) -> menus += mapOf("name" to name, "path" to path) }
    }
}

fun tabsEndpoints(server: StubServer) {
    TabsState.reset()
    fun fileUrl(call: StubServer.Call, key: String?) =
        key?.let { call.request.requestUrl!!.newBuilder().encodedPath("/files/$it").query(null).build().toString() }
    fun userById(id: String?) = UserState.users.values.firstOrNull { it.userId.toString() == id }

    server.authed("GET", "usr/v1/users/(-?\\d+)") { call, match, _ ->
        val user = userById(match.groupValues[1]) ?: return@authed server.fail("用户不存在", 400)
        server.ok(mapOf("userId" to user.userId, "phone" to user.phone, "nickname" to user.nickname, "gender" to user.gender,
            "avatar" to fileUrl(call, TabsState.avatars[user.phone]), "isSetPass" to (user.password != null)))
    }
    server.authed("GET", "point/v1/app/point-my") { _, _, phone -> server.ok(mapOf("pointTotal" to (TabsState.points[phone] ?: 0))) }
    server.authed("GET", "topic/v1/info-attention/([^/]+)") { _, match, _ ->
        val phone = userById(match.groupValues[1])?.phone ?: return@authed server.fail("用户不存在", 400)
        server.ok(mapOf("releaseSum" to TabsState.releases[phone].orEmpty().size,
            "attentionSum" to TabsState.follows.count { it.first == phone }, "fanSum" to TabsState.follows.count { it.second == phone }))
    }
    server.authed("GET", "usr/v1/app/mine-menus") { _, _, _ -> server.ok(TabsState.menus) }

    server.authed("PUT", "usr/v1/users/avatar") { call, _, phone ->
        val key = call.param("fileKey")
        if (key.isNullOrBlank()) return@authed server.fail("请先上传图片", 400)
        TabsState.avatars[phone] = key
        server.ok(mapOf("fileKey" to key))
    }
    server.authed("GET", "usr/v1/users/avatar") { call, _, phone ->
        val key = call.query("fileKey") ?: TabsState.avatars[phone]
        server.ok(mapOf("fileKey" to key, "url" to fileUrl(call, key)))
    }

    server.authed("PUT", "ent/v1/company-users/change") { call, _, phone ->
        val id = call.param("companyId")
        if (CommonState.companies[phone].orEmpty().none { it["companyId"] == id && it["authStatus"] == 2 }) {
            return@authed server.fail("未认证该企业", 400)
        }
        TabsState.currentCompany[phone] = id!!
        server.ok(mapOf("flag" to true))
    }
}
