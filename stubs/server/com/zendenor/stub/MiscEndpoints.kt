/*
 * Stand-in server group for the meeting resources and the IoT devices: resource pages and their
 * room details; buildings, floors, doors, devices, device / group / scene controls and video
 * addresses. All replies are computed from the state below; controls change it.
 */
package com.zendenor.stub

import okhttp3.mockwebserver.MockResponse

/** The meeting resources and the IoT places and devices one server holds. */
class MiscState {
    class Resource(val id: Int, val name: String, val resourceTypeId: Int, val room: Room?)
    class Room(val isPublicResource: Boolean, val unitPrice: String, val roomTypeDesc: String)
    class Place(val id: String, val name: String, val parentId: String?, val regionId: String?)
    class Device(val id: String, val name: String, val floorId: String, var online: Boolean, val identifiers: List<String>) {
        val values = HashMap<String, String>()
        var playing: String? = null
        val videoUrl: String? get() = if ("play" in identifiers) "camera://$id" else null
    }

    val resources = mutableListOf(
        Resource(1, "一号会议室", 1, Room(true, "120", "大型会议室")),
        Resource(2, "二号会议室", 1, Room(true, "60", "小型会议室")),
        Resource(3, "洽谈室", 1, Room(false, "0", "洽谈室")),
        Resource(4, "多功能厅", 2, null),
        Resource(5, "共享工位", 1, null)
    )
    val buildings = mutableListOf(Place("b1", "A栋", null, "r1"), Place("b2", "B栋", null, "r1"), Place("b3", "C栋", null, "r2"))
    val floors = mutableListOf(Place("f1", "1F", "b1", null), Place("f2", "2F", "b1", null), Place("f3", "1F", "b2", null))
    val doors = mutableListOf(Place("d1", "东门", "f1", null), Place("d2", "西门", "f1", null), Place("d3", "南门", "f2", null))
    val devices = mutableListOf(
        Device("light1", "走廊灯", "f1", true, listOf("switch")),
        Device("light2", "大厅灯", "f1", true, listOf("switch")),
        Device("light3", "仓库灯", "f2", false, listOf("switch")),
        Device("cam1", "大门摄像头", "f1", true, listOf("play", "stop"))
    )
    val groups = mutableMapOf("g1" to listOf("light1", "light2", "light3"), "g2" to listOf("light1", "light2"))
    /** Scene id -> (device id, identifier, value) controls. */
    val scenes = mutableMapOf(
        "s1" to listOf(Triple("light1", "switch", "0"), Triple("light2", "switch", "0")),
        "s2" to listOf(Triple("light1", "switch", "1"), Triple("light3", "switch", "1"))
    )

    fun device(id: String?) = devices.firstOrNull { it.id == id }
}

fun miscEndpoints(server: StubServer) {
    val state = MiscState()

    fun page(call: StubServer.Call): Pair<List<MiscState.Resource>, Int> {
        val num = call.param("pageNum")?.toIntOrNull() ?: 1
        val size = call.param("pageSize")?.toIntOrNull() ?: 10
        val type = call.param("resourceTypeId")?.toIntOrNull()
        val all = state.resources.filter { type == null || it.resourceTypeId == type }.let { list ->
            if (call.param("sort") == "price") list.sortedBy { it.room?.unitPrice?.toDoubleOrNull() ?: Double.MAX_VALUE } else list
        }
        return all.drop((num - 1) * size).take(size) to all.size
    }
    fun listReply(call: StubServer.Call, items: List<Any?>, total: Int) = server.ok(mapOf(
        "list" to items, "total" to total,
        "pageNum" to (call.param("pageNum")?.toIntOrNull() ?: 1), "pageSize" to (call.param("pageSize")?.toIntOrNull() ?: 10)
    ))

    server.authed("GET", "meeting/v1/resources") { call, _, _ ->
        val (items, total) = page(call)
        listReply(call, items.map { mapOf("id" to it.id, "name" to it.name, "resourceTypeId" to it.resourceTypeId) }, total)
    }
    server.authed("GET", "meeting/v1/resources/details") { call, _, _ ->
        val (items, total) = page(call)
        listReply(call, items.filter { it.room != null }.map {
            val room = it.room!!
            mapOf("id" to it.id, "name" to it.name, "isPublicResource" to room.isPublicResource,
                "unitPrice" to room.unitPrice, "roomTypeDesc" to room.roomTypeDesc)
        }, total)
    }

    fun places(list: List<MiscState.Place>) = server.ok(list.map { mapOf("id" to it.id, "name" to it.name) })
    server.authed("GET", "iot/v1/buildings") { call, _, _ ->
        val region = call.param("regionId")
        places(state.buildings.filter { region == null || it.regionId == region })
    }
    server.authed("GET", "iot/v1/floors") { call, _, _ ->
        val building = call.param("buildingId")
        if (state.buildings.none { it.id == building }) return@authed server.fail("楼栋不存在")
        places(state.floors.filter { it.parentId == building })
    }
    server.authed("GET", "iot/v1/doors") { call, _, _ ->
        val floor = state.floors.firstOrNull { it.id == call.param("floorId") && it.parentId == call.param("buildingId") }
            ?: return@authed server.fail("楼层不存在")
        places(state.doors.filter { it.parentId == floor.id })
    }
    server.authed("GET", "iot/v1/device/detail") { call, _, _ ->
        val device = state.device(call.param("deviceId")) ?: return@authed server.fail("设备不存在")
        server.ok(mapOf("id" to device.id, "name" to device.name, "online" to device.online, "videoUrl" to device.videoUrl,
            "services" to device.identifiers.map {
                mapOf("deviceId" to device.id, "identifier" to it, "controlValue" to (device.values[it] ?: ""))
            }))
    }

    /** Applies one control; null on success, else why it failed. */
    fun control(device: MiscState.Device?, identifier: String?, value: String): String? = when {
        device == null -> "设备不存在"
        identifier !in device.identifiers -> "设备不支持该操作"
        !device.online -> "${device.name}离线"
        else -> {
            device.values[identifier!!] = value
            when (identifier) {
                "play" -> device.playing = value
                "stop" -> device.playing = null
            }
            null
        }
    }
    server.authed("POST", "iot/v1/device/control") { call, _, _ ->
        val device = state.device(call.param("deviceId"))
        val identifier = call.param("identifier")
        control(device, identifier, call.param("controlValue") ?: "")?.let { return@authed server.fail(it) }
        val urls = if (identifier == "play") {
            val url = call.request.requestUrl!!
            listOf("live.m3u8", "live.flv").map {
                url.newBuilder().encodedPath("/iot/v1/video/${device!!.id}/$it").query(null)
                    .addQueryParameter("src", device.playing).build().toString()
            }
        } else null
        server.ok(mapOf("urlList" to urls))
    }

    /** Runs [controls] together: with an offline device all fail unless continueFlag skips it. */
    fun runAll(call: StubServer.Call, controls: List<Triple<String, String?, String>>): MockResponse {
        val continueFlag = call.param("continueFlag") == "true"
        val offline = controls.mapNotNull { state.device(it.first) }.filter { !it.online }
        if (offline.isNotEmpty() && !continueFlag) return server.fail(offline.joinToString("、") { it.name } + "离线")
        controls.filter { c -> offline.none { it.id == c.first } }.forEach { (id, identifier, value) ->
            control(state.device(id), identifier, value)?.let { return server.fail(it) }
        }
        return server.ok(mapOf("flag" to true))
    }
    server.authed("POST", "iot/v1/device/group-control") { call, _, _ ->
        val members = state.groups[call.param("groupId")] ?: return@authed server.fail("分组不存在")
        runAll(call, members.map { Triple(it, call.param("identifier"), call.param("controlValue") ?: "") })
    }
    server.authed("POST", "iot/v1/device/scene-control") { call, _, _ ->
        val controls = state.scenes[call.param("sceneId")] ?: return@authed server.fail("场景不存在")
        runAll(call, controls)
    }
}
