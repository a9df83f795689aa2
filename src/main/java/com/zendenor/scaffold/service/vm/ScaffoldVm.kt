/*
 * Gives the UI access to ScaffoldRepository calls as a view model. Most loaders wrap the
 * repository's result with launchObserver, and the suspend methods await it with awaitResource.
 * messageTest and pushTest return the repository value as it is. Login state comes only from the
 * token held by ITokenHelper, so nothing here needs to run before another call.
 */
package com.zendenor.scaffold.service.vm

import android.app.Application
import android.content.Context
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.repository.CommonRepository
import com.zendenor.net.config.ITokenHelper
import com.zendenor.scaffold.service.repository.ScaffoldRepository
import kotlin.LazyThreadSafetyMode

internal class ScaffoldVm(app: Application) : BaseViewModel(app) {

    /**
     * The repository is created on first use, and the default lazy mode synchronizes that creation
     * across threads.
     */
    private val repo by lazy { ScaffoldRepository() }
    /**
     * LazyThreadSafetyMode.NONE takes no lock, so creation is not synchronized if first access
     * happens on several threads at once.
     */
    private val commonRepository by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }


    /**
     * Any non-empty token counts as logged in. The token is not checked for expiry or validity
     * here.
     */
    fun hasLogin(): Boolean {
        return ITokenHelper.getToken().isNotEmpty()
    }

    /**
     * 获取所有首页可用功能图标
     */
    fun loadAllMenu(
        isEdit: Boolean,
        collectIds: MutableSet<Int>,
    ) = launchObserver(repo.loadAllMenu(isEdit, collectIds))


    /**
     * The suspending calls wait for their result inside the caller's coroutine through
     * awaitResource. The non-suspending loaders instead hand back the repository call wrapped by
     * launchObserver.
     */
    suspend fun getRemoveJsCar(
        licensePlate: String,
        name: String? = null,
        phone: String? = null,
        remark: String,
    ) = awaitResource(repo.getRemoveJsCar(licensePlate, name, phone, remark))

    /**
     * 获取我的去掉车牌列表
     */
    suspend fun getJsCarList(
        plate:String?=null,
        pageNum: Int,
        pageSize: Int) =
        awaitResource(repo.getJsCarList(plate,pageNum, pageSize))

    /**
     * context defaults to null and is passed by name, so it reaches the repository's context
     * parameter whatever its position there.
     */
    fun loadAllService(
        isEdit: Boolean,
        collectIds: MutableSet<Int>,
        context:Context?=null
    ) = launchObserver(repo.loadAllService(isEdit, collectIds,context=context))

    /**
     * 获取所有首页可用功能图标
     */
    fun loadAllServiceOfRegion(
        isEdit: Boolean,
        collectIds: MutableSet<Int>,
        context: Context?=null,
        regionId:String?=null
    ) = launchObserver(repo.loadAllServiceOfRegion(isEdit, collectIds, context = context,regionId=regionId))

    /**
     * Unlike loadAllService, this call requires a non-null Context.
     */
    fun loadSbpHomeItem(context: Context) = launchObserver(repo.loadSbpHomeItem(context))

    //服务中心
    fun loadServiceCenterItem(context: Context) = launchObserver(repo.loadServiceCenterItem(context))

    //服务中心
    fun loadServiceCenterItemOfRegion(
        context: Context,
        regionId: String? = null,
        regionName: String? = null
    ) =
        launchObserver(repo.loadServiceCenterItemOfRegion(context, regionId, regionName))


    /**
     * All six arguments go to the repository in the same order, and the call suspends until
     * awaitResource yields the result, so it must run inside a coroutine.
     */
    suspend fun getUserPhone(
        userId: Int,
        phone: String,
        gender: Int,
        nickname: String,
        password: String,
        phoneCaptcha: String
    ) = awaitResource(repo.getUserPhone(userId, phone, gender, nickname, password, phoneCaptcha))

    /**
     * Unlike the other loaders, these two return the repository result directly, without
     * launchObserver.
     */
    fun messageTest(phone: String, smsCode: String) = repo.messageTest(phone, smsCode)

    /**
     * Because there is no launchObserver wrapper, the caller receives the repository's own return
     * value.
     */
    fun pushTest(deviceId: String) = repo.pushTest(deviceId)

    /**
     * 是否有看板权限
     */
    fun seeBoardPermission() = launchObserver(repo.seeBoardPermission())

    /**
     * 是否有领车看板权限
     */
    fun seeBoardPermissionLeaderCar() = launchObserver(repo.seeBoardPermissionLeaderCar())

    /**
     * 获取广告图
     */
    fun advertisement() = launchObserver(repo.advertisement())

    /**
     * 是否同意协议
     */
    fun agreeStatusCode(code: String, version: String? = null) =
        launchObserver(repo.agreeStatusCode(code, version))

    /**
     * 首页聚合接口
     */
    fun getHomeDataCombine(adCode: String) = launchObserver(repo.getHomeDataCombine(adCode))
}
