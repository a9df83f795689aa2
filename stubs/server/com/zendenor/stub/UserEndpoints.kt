/*
 * Stand-in for the app server's user endpoints (UserService) and its token refresh. Sign-in is a
 * service that is not rebuilt here: this stand-in keeps registered users with their password as the
 * app sends it (RSA-encrypted with the key the app holds; it cannot decrypt it, so it checks only
 * that it is non-empty base64 and equals what was stored at register, set or reset). A password login
 * needs a registered phone, that password and, when the app sends one, a picture captcha or SMS code
 * that the common endpoints issued (CommonState); the saved-account replay sends neither. An SMS-code
 * login (loginType 2) creates the user. Tokens go to server.tokens (token -> phone); one that
 * UserState.expire took out is refused with 401 but refreshed once at sys/v1/refreshToken; an unknown
 * one is refused there too.
 */
package com.zendenor.stub

import okhttp3.mockwebserver.MockResponse
import java.util.Base64
import java.util.UUID

/** The registered users and the tokens issued to them. */
object UserState {
    class User(val userId: Int, val phone: String, var password: String?, var nickname: String? = null, var gender: Int? = null)

    /** phone -> user. */
    val users = LinkedHashMap<String, User>()

    /** Tokens issued and neither refreshed nor logged out (token -> phone); expired ones stay here. */
    val issued = HashMap<String, String>()

    @Synchronized
    fun reset() {
        users.clear(); issued.clear()
    }

    @Synchronized
    fun addUser(phone: String, password: String?, nickname: String? = null, gender: Int? = null): User =
        User(users.size + 1, phone, password, nickname, gender).also { users[phone] = it }

    @Synchronized
    fun issueToken(server: StubServer, phone: String): String =
        UUID.randomUUID().toString().replace("-", "").also { server.tokens[it] = phone; issued[it] = phone }

    /** The token is refused from now on, but can still be refreshed. */
    @Synchronized
    fun expire(server: StubServer, token: String) = server.tokens.remove(token)

    /** The token is refused and cannot be refreshed. */
    @Synchronized
    fun revoke(server: StubServer, token: String) {
        server.tokens.remove(token); issued.remove(token)
    }
}

private val mobileRule = Regex("1\\d{10}")

private fun isCipher(text: String?): Boolean =
    !text.isNullOrEmpty() && runCatching { Base64.getDecoder().decode(text).isNotEmpty() }.getOrDefault(false)

private fun loginReply(server: StubServer, user: UserState.User): MockResponse = server.ok(
    mapOf(
        "token" to UserState.issueToken(server, user.phone),
        "userInfo" to mapOf(
            "userId" to user.userId, "phone" to user.phone, "nickname" to user.nickname, "realname" to null,
            "avatar" to null, "gender" to user.gender, "isSetPass" to (user.password != null)
        )
    )
)

fun userEndpoints(server: StubServer) {
    UserState.reset()
    val flag = mapOf("flag" to true)

    server.route("POST", "usr/v[1-5]/login|usr/v1/external/login") { call, _ ->
        val phone = call.param("phone")
        if (phone == null || !mobileRule.matches(phone)) return@route server.fail("手机号格式不正确", 400)
        if (call.param("loginType") == "2") {
            if (!CommonState.checkSms(phone, call.param("phoneCaptcha"))) return@route server.fail("验证码错误", 400)
            return@route loginReply(server, UserState.users[phone] ?: UserState.addUser(phone, null))
        }
        val uuid = call.param("uuid")
        val captcha = call.param("captcha")
        val sms = call.param("phoneCaptcha")
        if ((uuid != null || captcha != null) && !CommonState.checkCaptcha(uuid, captcha)) return@route server.fail("图形验证码错误", 400)
        if (sms != null && !CommonState.checkSms(phone, sms)) return@route server.fail("验证码错误", 400)
        val user = UserState.users[phone] ?: return@route server.fail("账号未注册", 400)
        val password = call.param("password")
        if (!isCipher(password) || password != user.password) return@route server.fail("账号或密码错误", 400)
        loginReply(server, user)
    }

    server.route("POST", "usr/v1/users/register") { call, _ ->
        val phone = call.param("phone")
        val password = call.param("password")
        when {
            phone == null || !mobileRule.matches(phone) -> server.fail("手机号格式不正确", 400)
            UserState.users.containsKey(phone) -> server.fail("该手机号已注册", 400)
            !isCipher(password) -> server.fail("密码格式不正确", 400)
            !CommonState.checkSms(phone, call.param("captcha")) -> server.fail("验证码错误", 400)
            else -> {
                UserState.addUser(phone, password, call.param("nickname"), call.param("gender")?.toIntOrNull())
                server.ok(flag)
            }
        }
    }

    server.route("POST", "usr/v[124]/users/reset-password") { call, _ ->
        val user = call.param("phone")?.let { UserState.users[it] }
        val password = call.param("password")
        when {
            user == null -> server.fail("账号未注册", 400)
            !CommonState.checkSms(user.phone, call.param("phoneCaptcha")) -> server.fail("验证码错误", 400)
            !isCipher(password) -> server.fail("密码格式不正确", 400)
            else -> {
                user.password = password
                loginReply(server, user)
            }
        }
    }

    server.authed("PUT", "usr/v[12]/users/set-password") { call, _, phone ->
        val user = UserState.users[phone] ?: return@authed server.fail("账号不存在", 400)
        val password = call.param("password")
        if (!isCipher(password)) return@authed server.fail("密码格式不正确", 400)
        user.password = password
        server.ok(flag)
    }

    server.authed("PUT", "usr/v[12]/users/modify-password") { call, _, phone ->
        val user = UserState.users[phone] ?: return@authed server.fail("账号不存在", 400)
        val newPassword = call.param("newPassword")
        when {
            call.param("password") != user.password -> server.fail("原密码错误", 400)
            !isCipher(newPassword) -> server.fail("密码格式不正确", 400)
            newPassword != call.param("ageinNewPassword") -> server.fail("两次输入的密码不一致", 400)
            else -> {
                user.password = newPassword
                server.ok(flag)
            }
        }
    }

    server.authed("PUT", "usr/v1/users/info") { call, _, phone ->
        val user = UserState.users[phone] ?: return@authed server.fail("账号不存在", 400)
        val nickname = call.param("nickname")
        val gender = call.param("gender")?.toIntOrNull()
        when {
            nickname.isNullOrBlank() -> server.fail("请输入昵称", 400)
            gender !in listOf(1, 2) -> server.fail("请选择性别", 400)
            else -> {
                user.nickname = nickname
                user.gender = gender
                server.ok(flag)
            }
        }
    }

    server.authed("POST", "usr/v1/logout") { call, _, _ ->
        UserState.revoke(server, call.token!!)
        server.ok(flag)
    }

    server.route("POST", "sys/v1/refreshToken") { call, _ ->
        val old = call.param("token")
        val phone = synchronized(UserState) { old?.let { UserState.issued.remove(it) } }
            ?: return@route MockResponse().setResponseCode(401)
        server.tokens.remove(old)
        server.ok(mapOf("refreshToken" to UserState.issueToken(server, phone)))
    }
}
