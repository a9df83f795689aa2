package com.zendenor.lot.base.entity

/** A building, floor or door to pick; [isSelected] marks the current pick. */
class AreaFilterEntity(val id: String? = null, val name: String? = null, var isSelected: Boolean = false)

/** One control a device offers (switch, play, stop, ...) and the value to send with it. */
class DeviceService(
    val deviceId: String? = null,
    val identifier: String? = null,
    val name: String? = null,
    var controlValue: String = ""
)

/** A device with its controls; cameras also carry the address of their video. */
class DeviceControlEntity(
    val id: String? = null,
    val name: String? = null,
    val online: Boolean = false,
    val videoUrl: String? = null,
    val services: List<DeviceService>? = null
)

/** The reply to a device control; playing a video gives the addresses to play. */
class DeviceControlResult(val urlList: List<String?>? = null)

/** One control sent to every device of a group. */
class GroupCtlDetail(val groupId: String? = null, val identifier: String? = null, val controlValue: String? = null)

/** A scene: a saved set of device controls run together. */
class Scene(val id: String? = null, val name: String? = null)

/** The control that starts a camera's video. */
fun List<DeviceService>?.playVideo(): DeviceService? = this?.firstOrNull { it.identifier == "play" }

/** The control that stops a camera's video. */
fun List<DeviceService>?.stopVideo(): DeviceService? = this?.firstOrNull { it.identifier == "stop" }
