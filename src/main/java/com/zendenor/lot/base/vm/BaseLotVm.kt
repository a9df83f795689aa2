/*
 * Forwards building, floor, door and device-detail queries to a lazily created repository,
 * suspending on some through awaitResource and wrapping the rest with launchObserver. It also
 * drives video playback: playVideo first stops the last played entity, then sends that entity's
 * play service carrying its video URL. On a success or failure result it records the entity and
 * passes the returned URL list to the caller's callback. stopVideo uses the recorded entity to
 * send the matching stop command.
 */
package com.zendenor.lot.base.vm

import android.app.Application
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.DeviceService
import com.zendenor.lot.base.entity.GroupCtlDetail
import com.zendenor.lot.base.entity.Scene
import com.zendenor.lot.base.entity.playVideo
import com.zendenor.lot.base.entity.stopVideo
import kotlin.LazyThreadSafetyMode

class BaseLotVm(app: Application) : BaseViewModel(app) {

    /**
     * Built on first use with no locking, so it is meant to be touched from one thread only.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { BaseLotRepository() }
    /**
     * Set only by playVideo once a play request settles; stopVideo reads it.
     */
    private var playingEntity: DeviceControlEntity? = null
    //假如用于单独设备控制，这值可以为空
    var regionId: String? = null

    suspend fun loadBuildList(selectBuild: AreaFilterEntity?) =
        awaitResource(repo.loadBuildList(selectBuild))

    suspend fun loadBuildListDefault(selectBuild: AreaFilterEntity?) =
        awaitResource(repo.loadBuildListDefault(selectBuild))

    suspend fun loadBuildListDefaultRegion(selectBuild: AreaFilterEntity?, regionId: String? = null) =
        awaitResource(repo.loadBuildListDefaultRegion(selectBuild, regionId))

    suspend fun loadBuildListRegion(selectBuild: AreaFilterEntity?, regionId: String? = null) =
        awaitResource(repo.loadBuildListRegion(selectBuild, regionId))

    fun loadDeviceDetail(deviceId: String?) = launchObserver(
        repo.loadDeviceDetail(deviceId)
    )

    suspend fun loadDoorList(
        selectBuild: AreaFilterEntity?,
        selectFloor: AreaFilterEntity?,
        selectList: List<AreaFilterEntity>?
    ) =
        awaitResource(repo.loadDoorList(selectBuild, selectFloor, selectList))

    suspend fun loadFloorList(selectBuild: AreaFilterEntity?, select: AreaFilterEntity?) =
        awaitResource(repo.loadFloorList(selectBuild, select))

    fun playVideo(entity: DeviceControlEntity?, play: (List<String?>, DeviceControlEntity?) -> Unit) {
        stopVideo()
        // When the entity is null or has no play service, the callback gets an empty list at once
        // and no request is sent.
        val service = entity?.services.playVideo()
            ?: run {
                play(emptyList(), entity)
                return
            }
        service.controlValue = entity?.videoUrl ?: ""

        deviceControl(service).onResult {
            // Only success or failure results reach the callback; any other result state is
            // ignored.
            if (it.success || it.failure) {
                //无论成功或者失败，均播放
                playingEntity = entity
                val urlList = it.data?.urlList ?: emptyList()
                play(urlList, entity)
            }
        }
    }

    fun stopVideo() {
        // Does nothing when no entity has been played or the played entity has no stop service.
        val service = playingEntity?.services.stopVideo() ?: return
        service.controlValue = playingEntity?.videoUrl ?: ""
        deviceControl(service).onComplete { }
    }

    //设备通用控制
    fun deviceControl(
        service: DeviceService, toast: Boolean = true,
    ) = launchObserver(
        repo.deviceControl(service, toast)
    )

    fun deviceGroupControl(
        service: GroupCtlDetail, continueFlag: Boolean, toast: Boolean = true,
    ) = launchObserver(
        repo.deviceGroupControl(service, continueFlag, toast)
    )

    fun deviceScenceControl(
        service: Scene, continueFlag: Boolean, toast: Boolean = true,
    ) = launchObserver(
        repo.deviceSceneControl(service, continueFlag, toast)
    )
}
