/*
 * Builds IoT request flows on BaseLotService through requestBaseByFlow. The four building loaders
 * share loadBuildings and differ only in regionId and in whether a default is picked. Building,
 * floor and door lists are marked in place by markSelected from the success callback. Device,
 * group and scene controls post a body and let the caller choose whether error toasts show.
 */
package com.zendenor.lot.base.vm

import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceService
import com.zendenor.lot.base.entity.GroupCtlDetail
import com.zendenor.lot.base.entity.Scene
import com.zendenor.net.entity.BodyBuilder

/**
 * The IoT requests of [BaseLotVm]. Lists come back with the caller's current picks marked; the
 * "Default" building lists pick the first building when none of the list is picked yet.
 */
class BaseLotRepository {
    /**
     * Passed to every request as the service class; deviceControl's parameter of the same name
     * shadows it, hence this.service there.
     */
    private val service = BaseLotService::class.java

    fun loadBuildList(selectBuild: AreaFilterEntity?) = loadBuildings(selectBuild, null, false)

    fun loadBuildListDefault(selectBuild: AreaFilterEntity?) = loadBuildings(selectBuild, null, true)

    fun loadBuildListDefaultRegion(selectBuild: AreaFilterEntity?, regionId: String?) =
        loadBuildings(selectBuild, regionId, true)

    fun loadBuildListRegion(selectBuild: AreaFilterEntity?, regionId: String?) =
        loadBuildings(selectBuild, regionId, false)

    /**
     * With a null select no id is kept, so nothing is marked unless pickDefault marks the first
     * building.
     */
    private fun loadBuildings(select: AreaFilterEntity?, regionId: String?, pickDefault: Boolean) =
        requestBaseByFlow(service, { it.buildList(regionId) }) {
            callback { markSelected(it, listOfNotNull(select), pickDefault) }
        }

    fun loadFloorList(selectBuild: AreaFilterEntity?, select: AreaFilterEntity?) =
        requestBaseByFlow(service, { it.floorList(selectBuild?.id) }) {
            callback { markSelected(it, listOfNotNull(select), false) }
        }

    /**
     * Any number of doors may be picked; a null selectList marks none.
     */
    fun loadDoorList(selectBuild: AreaFilterEntity?, selectFloor: AreaFilterEntity?, selectList: List<AreaFilterEntity>?) =
        requestBaseByFlow(service, { it.doorList(selectBuild?.id, selectFloor?.id) }) {
            callback { markSelected(it, selectList.orEmpty(), false) }
        }

    fun loadDeviceDetail(deviceId: String?) = requestBaseByFlow(service, { it.deviceDetail(deviceId) }) {
        setShowLoading(true)
    }

    fun deviceControl(service: DeviceService, toast: Boolean) = requestBaseByFlow(this.service, {
        it.deviceControl(BodyBuilder.build(
            "deviceId" to service.deviceId, "identifier" to service.identifier, "controlValue" to service.controlValue
        ))
    }) { setShowErrorToast(toast) }

    /**
     * continueFlag is sent with the control; toast only decides whether error toasts show.
     */
    fun deviceGroupControl(detail: GroupCtlDetail, continueFlag: Boolean, toast: Boolean) = requestBaseByFlow(service, {
        it.groupControl(BodyBuilder.build(
            "groupId" to detail.groupId, "identifier" to detail.identifier, "controlValue" to detail.controlValue,
            "continueFlag" to continueFlag
        ))
    }) { setShowErrorToast(toast) }

    fun deviceSceneControl(scene: Scene, continueFlag: Boolean, toast: Boolean) = requestBaseByFlow(service, {
        it.sceneControl(BodyBuilder.build("sceneId" to scene.id, "continueFlag" to continueFlag))
    }) { setShowErrorToast(toast) }

    /**
     * Rewrites isSelected on every entry, so old picks are cleared. Example: picks with ids a and
     * c on a list a, b, c mark a and c. Picks that match nothing, with pickDefault true, mark only
     * the first entry. An empty list stays empty.
     */
    private fun markSelected(list: List<AreaFilterEntity>, picks: List<AreaFilterEntity>, pickDefault: Boolean) {
        val ids = picks.mapNotNull { it.id }.toSet()
        list.forEach { it.isSelected = it.id in ids }
        if (pickDefault && list.none { it.isSelected }) list.firstOrNull()?.isSelected = true
    }
}
