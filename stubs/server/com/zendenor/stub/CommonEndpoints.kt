/*
 * Stand-in for the app server's shared endpoints (CommonService): SMS codes and picture captchas
 * (issued here, kept in CommonState for the login endpoints to check), regions, work-order types,
 * H5 pages, the user's companies, phone cancel/update, the space list and the entrance token.
 */
package com.zendenor.stub

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.random.Random

/** What the shared endpoints keep: issued codes, regions, work-order types, spaces and companies. */
object CommonState {
    private val sms = HashMap<String, String>()
    private val captchas = HashMap<String, String>()

    /** Regions: id, name, isDefault. */
    val regions = ArrayList<Map<String, Any?>>()

    /** Work-order types: id, typeName, iconUrl, formTemplateKey, status (2 enabled), regionIds. */
    val ticketTypes = ArrayList<Map<String, Any?>>()

    /** The space (resource type) list. */
    val spaces = ArrayList<Map<String, Any?>>()

    /** phone -> the user's companies (companyId, companyName, authStatus 2 = authenticated). */
    val companies = HashMap<String, MutableList<Map<String, Any?>>>()

    /** Phones whose account was cancelled. */
    val cancelledPhones = HashSet<String>()

    @Synchronized
    fun reset() {
        sms.clear(); captchas.clear(); companies.clear(); cancelledPhones.clear()
        regions.clear(); ticketTypes.clear(); spaces.clear()
        listOf("A区", "B区", "C区").forEachIndexed { i, name ->
            regions += mapOf("regionId" to i + 1, "regionName" to name, "isDefault" to if (i == 1) 1 else 0)
        }
        listOf(
            Triple("报修", 2, listOf(1, 2)), Triple("保洁", 2, listOf(2)), Triple("投诉", 2, listOf(1, 3)),
            Triple("安保", 2, listOf(3)), Triple("停用类型", 1, listOf(1, 2, 3))
        ).forEachIndexed { i, (name, status, regionIds) ->
            ticketTypes += mapOf(
                "id" to 101 + i, "typeName" to name, "iconUrl" to "ticket_icon_${i + 1}",
                "formTemplateKey" to 201 + i, "status" to status, "regionIds" to regionIds
            )
        }
        listOf("会议室", "多功能厅", "路演厅", "培训室", "共享工位", "洽谈室", "展厅", "直播间", "健身房", "报告厅", "茶室", "录音棚")
            .forEachIndexed { i, name -> spaces += mapOf("id" to "${301 + i}", "name" to name, "imgUrl" to null) }
    }

    @Synchronized
    fun issueSms(phone: String): String = (100000 + Random.nextInt(900000)).toString().also { sms[phone] = it }

    /** The code last sent to [phone], without using it up. */
    @Synchronized
    fun peekSms(phone: String): String? = sms[phone]

    /** True when [code] is the one sent to [phone]; the code is used up either way. */
    @Synchronized
    fun checkSms(phone: String, code: String?): Boolean = sms.remove(phone).let { it != null && it == code }

    @Synchronized
    fun issueCaptcha(uuid: String): String =
        (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("").also { captchas[uuid] = it }

    @Synchronized
    fun peekCaptcha(uuid: String): String? = captchas[uuid]

    /** True when [code] (any case) is the captcha issued for [uuid]; the captcha is used up either way. */
    @Synchronized
    fun checkCaptcha(uuid: String?, code: String?): Boolean =
        uuid != null && captchas.remove(uuid).let { it != null && it.equals(code, ignoreCase = true) }

    @Synchronized
    fun addCompany(phone: String, companyId: String, companyName: String, authStatus: Int) {
        companies.getOrPut(phone) { ArrayList() }.apply {
            removeAll { it["companyId"] == companyId }
            add(mapOf("companyId" to companyId, "companyName" to companyName, "authStatus" to authStatus))
        }
    }
}

private val phoneRule = Regex("1\\d{10}")

fun commonEndpoints(server: StubServer) {
    CommonState.reset()

    for (version in listOf("v1", "v2", "v3")) {
        server.route("POST", "sys/$version/mes/sendMsg") { call, _ ->
            val phone = call.param("phone")
            when {
                phone == null || !phoneRule.matches(phone) -> server.fail("手机号格式不正确", 400)
                version == "v3" && call.param("password").isNullOrBlank() -> server.fail("请输入密码", 400)
                else -> { CommonState.issueSms(phone); server.ok(mapOf("flag" to true)) }
            }
        }
    }

    server.route("GET", "sys/v1/captcha\\.jpg") { call, _ ->
        val uuid = call.query("uuid")
        if (uuid.isNullOrBlank()) return@route server.fail("uuid 不能为空", 400)
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(captchaPng(CommonState.issueCaptcha(uuid))))
    }

    server.route("GET", "tik/v1/app/region-list|ent/v1/auth-region") { _, _ -> server.ok(CommonState.regions) }

    fun types(call: StubServer.Call) = CommonState.ticketTypes
        .filter { type -> call.query("status")?.let { it == type["status"].toString() } ?: true }
        .map { it - "status" - "regionIds" }
    server.route("GET", "tik/v1/ticket-types-list|tik/v1/app/ticket-types-list") { call, _ -> server.ok(types(call)) }
    server.route("GET", "tik/v1/app/ticket-type-list/by-region") { call, _ ->
        val region = call.query("regionId") ?: return@route server.ok(types(call))
        if (CommonState.regions.none { it["regionId"].toString() == region }) return@route server.fail("区域不存在", 400)
        val ids = CommonState.ticketTypes.filter { region.toIntOrNull() in (it["regionIds"] as List<*>) }.map { it["id"] }
        server.ok(types(call).filter { it["id"] in ids })
    }

    server.route("GET", "sys/v1/configuration/queryUrl") { call, _ ->
        val base = call.request.requestUrl!!.newBuilder().encodedPath("/").query(null).build().toString()
        server.ok(listOf("meeting_record_url" to "h5/meeting-record", "activity_register_url" to "h5/activity-register")
            .map { (name, path) -> mapOf("name" to name, "configurationValue" to base + path) })
    }

    server.route("GET", "resource/v1/app-resource-type/list-page") { call, _ ->
        val pageNum = call.query("pageNum")?.toIntOrNull() ?: 1
        val pageSize = call.query("pageSize")?.toIntOrNull() ?: 10
        if (pageNum < 1 || pageSize < 1) return@route server.fail("分页参数错误", 400)
        val list = CommonState.spaces.drop((pageNum - 1) * pageSize).take(pageSize)
        server.ok(mapOf("list" to list, "total" to CommonState.spaces.size, "pageNum" to pageNum, "pageSize" to pageSize))
    }

    server.authed("GET", "ent/v1/company-user-list") { call, _, user ->
        val status = call.query("authStatus")
        server.ok(CommonState.companies[user].orEmpty().filter { status == null || it["authStatus"].toString() == status })
    }
    server.authed("GET", "ent/v1/companys/auth-list") { _, _, user ->
        server.ok(CommonState.companies[user].orEmpty().filter { it["authStatus"] == 2 })
    }

    server.authed("PUT", "usr/v1/users/cancel-phone") { call, _, user ->
        val code = call.param("phoneCaptcha")
        when {
            code.isNullOrBlank() -> server.fail("请输入验证码", 400)
            !CommonState.checkSms(user, code) -> server.fail("验证码错误", 400)
            else -> {
                CommonState.cancelledPhones += user
                server.tokens.values.removeAll { it == user }
                server.ok(mapOf("flag" to true))
            }
        }
    }
    server.authed("PUT", "usr/v1/users/update-phone") { call, _, user ->
        val newPhone = call.param("newPhone")
        when {
            newPhone == null || !phoneRule.matches(newPhone) -> server.fail("手机号格式不正确", 400)
            !CommonState.checkSms(newPhone, call.param("phoneCaptcha")) -> server.fail("验证码错误", 400)
            else -> {
                server.tokens.entries.filter { it.value == user }.forEach { it.setValue(newPhone) }
                CommonState.companies.remove(user)?.let { CommonState.companies[newPhone] = it }
                server.ok(mapOf("flag" to true))
            }
        }
    }

    server.authed("GET", "sys/v1/refreshTokenCompany") { _, _, user ->
        val token = UUID.randomUUID().toString().replace("-", "")
        server.tokens[token] = user
        server.ok(mapOf("flag" to true, "token" to token))
    }
}

/** A small grey PNG whose four blocks are shaded by the captcha's characters. */
private fun captchaPng(code: String): ByteArray {
    val width = 48
    val height = 16
    val raw = ByteArrayOutputStream()
    repeat(height) {
        raw.write(0)
        for (x in 0 until width) raw.write(code[x * code.length / width].code * 3 % 256)
    }
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    fun chunk(type: String, body: ByteArray) {
        data.writeInt(body.size)
        val bytes = type.toByteArray() + body
        data.write(bytes)
        data.writeInt(CRC32().apply { update(bytes) }.value.toInt())
    }
    chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 0, 0, 0, 0)) } }.toByteArray())
    val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
    val buffer = ByteArray(4096)
    val compressed = ByteArrayOutputStream()
    while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer))
    chunk("IDAT", compressed.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
