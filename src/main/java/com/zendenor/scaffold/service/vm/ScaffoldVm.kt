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
     * Built on the first repository call; the default lazy mode makes that first build
     * synchronized.
     */
    private val repo by lazy { ScaffoldRepository() }
    private val commonRepository by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }


    /**
     * Login state comes only from the locally held token. Any non-empty token counts as logged in,
     * and nothing here checks it with the server.
     */
    fun hasLogin(): Boolean {
        return ITokenHelper.token.isNotEmpty()
    }

    /**
     * 获取所有首页可用功能图标
     */
    fun loadAllMenu(
        isEdit: Boolean,
        collectIds: MutableSet<Int>,
    ) = repo.loadAllMenu(isEdit, collectIds).toObserver()


    /**
     * The suspending calls wait for their result inside the caller's coroutine through
     * awaitResource. The non-suspending loaders instead hand back the repository call wrapped by
     * toObserver.
     */
    suspend fun getRemoveJsCar(
        licensePlate: String,
        name: String? = null,
        phone: String? = null,
        remark: String,
    ) = repo.getRemoveJsCar(licensePlate, name, phone, remark).awaitResource()

    /**
     * 获取我的去掉车牌列表
     */
    suspend fun getJsCarList(
        plate:String?=null,
        pageNum: Int,
        pageSize: Int) =
        repo.getJsCarList(plate,pageNum, pageSize).awaitResource()

    /**
     * Context may be null and is passed on by name, unchanged.
     */
    fun loadAllService(
        isEdit: Boolean,
        collectIds: MutableSet<Int>,
        context:Context?=null
    ) = repo.loadAllService(isEdit, collectIds,context=context).toObserver()

    /**
     * 获取所有首页可用功能图标
     */
    fun loadAllService2(
        isEdit: Boolean,
        collectIds: MutableSet<Int>,
        context: Context?=null,
        loactionId:String?=null
    ) = repo.loadAllService2(isEdit, collectIds, context = context,loactionId=loactionId).toObserver()

    fun loadSbpHomeItem(context: Context) = repo.loadSbpHomeItem(context).toObserver()

    //服务中心
    fun loadServiceCenterItem(context: Context) = repo.loadServiceCenterItem(context).toObserver()

    //服务中心
    fun loadServiceCenterItem2(
        context: Context,
        loactionId: String? = null,
        regionName: String? = null
    ) =
        repo.loadServiceCenterItem2(context, loactionId, regionName).toObserver()


    suspend fun getUserPhone(
        userId: Int,
        phone: String,
        gender: Int,
        nickname: String,
        password: String,
        phoneCaptcha: String
    ) = repo.getUserPhone(userId, phone, gender, nickname, password, phoneCaptcha).awaitResource()

    /**
     * Unlike the other loaders, these two return the repository result directly, without
     * toObserver.
     */
    fun messageTest(phone: String, smsCode: String) = repo.messageTest(phone, smsCode)

    fun pushTest(deviceId: String) = repo.pushTest(deviceId)

    /**
     * 是否有看板权限
     */
    fun seeBoardPermission() = repo.seeBoardPermission().toObserver()

    /**
     * 是否有领车看板权限
     */
    fun seeBoardPermissionLeaderCar() = repo.seeBoardPermissionLeaderCar().toObserver()

    /**
     * 获取广告图
     */
    fun advertisement() = repo.advertisement().toObserver()

    /**
     * 是否同意协议
     */
    fun agreeStatusCode(code: String, version: String? = null) =
        repo.agreeStatusCode(code, version).toObserver()

    /**
     * 首页聚合接口
     */
    fun getHomeDataCombine(adCode: String) = repo.getHomeDataCombine(adCode).toObserver()
}
