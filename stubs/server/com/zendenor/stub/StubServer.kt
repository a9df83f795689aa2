/*
 * Stand-in for the app's own server, which is not part of this source: an in-process HTTP server
 * on 127.0.0.1 with in-memory state. Each endpoint group computes its replies from the request and
 * the state; replies are the server's BaseData shape {code, message, data}, code 200 on success.
 */
package com.zendenor.stub

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

class StubServer {
    /** One request as the endpoints see it. */
    class Call(val request: RecordedRequest, val server: StubServer) {
        val path: String = request.requestUrl!!.encodedPath.removePrefix("/")
        val method: String = request.method!!
        private val bodyText: String by lazy { request.body.clone().readUtf8() }
        val body: Map<String, Any?> by lazy {
            if (bodyText.isBlank()) emptyMap()
            else Gson().fromJson<Map<String, Any?>>(JsonParser.parseString(bodyText), Map::class.java)
        }
        fun query(name: String): String? = request.requestUrl!!.queryParameter(name)
        fun param(name: String): String? = query(name) ?: body[name]?.let { if (it is Double && it % 1 == 0.0) it.toLong().toString() else it.toString() }
        val token: String? get() = request.getHeader("token")
        /** The signed-in phone of this request's token, or null. */
        val user: String? get() = token?.let { server.tokens[it] }
    }

    private class Route(val method: String, val path: Regex, val handler: (Call, MatchResult) -> MockResponse)

    private val mock = MockWebServer()
    private val routes = ArrayList<Route>()
    private val gson = Gson()

    /** token -> phone of the signed-in user. */
    val tokens = HashMap<String, String>()

    /** Paths of every request served, in order. */
    val served = ArrayList<String>()

    init {
        endpointGroups.forEach { it(this) }
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StubServer) {
                val call = Call(request, this@StubServer)
                served += "${call.method} ${call.path}"
                for (route in routes) {
                    if (route.method != call.method) continue
                    val match = route.path.matchEntire(call.path) ?: continue
                    return route.handler(call, match)
                }
                MockResponse().setResponseCode(404)
            }
        }
    }

    /** Serves [method] on [path], a regular expression whose groups the handler gets. */
    fun route(method: String, path: String, handler: (Call, MatchResult) -> MockResponse) {
        routes += Route(method, Regex(path), handler)
    }

    /** Like [route], answering 401 unless the request carries a token that this server issued. */
    fun authed(method: String, path: String, handler: (Call, MatchResult, String) -> MockResponse) =
        route(method, path) { call, match ->
            val user = call.user ?: return@route MockResponse().setResponseCode(401)
            handler(call, match, user)
        }

    fun ok(data: Any?): MockResponse = json(mapOf("code" to 200, "message" to "success", "data" to data))

    fun fail(message: String, code: Int = 500): MockResponse = json(mapOf("code" to code, "message" to message, "data" to null))

    fun json(value: Any?): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(value))

    /** Starts on 127.0.0.1 and gives the base URL (ending with "/"). */
    fun start(): String {
        mock.start(InetAddress.getByName("127.0.0.1"), 0)
        return mock.url("/").toString()
    }

    fun shutdown() = mock.shutdown()

    companion object {
        /** Each endpoint group registers its routes here. */
        val endpointGroups: List<(StubServer) -> Unit> = listOf(
            ::commonEndpoints,
            ::miscEndpoints,
            ::rentalEndpoints,
            ::userEndpoints,
            ::enterpriseEndpoints,
            ::approvalEndpoints,
            ::scaffoldEndpoints,
            ::orderEndpoints,
        )
    }
}
