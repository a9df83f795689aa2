package com.zendenor.base.repository

import com.zendenor.base.bean.EnumBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.RequestBuilder.NetWay
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow

/** The shared requests (CommonService), each a flow of loading and then the outcome. */
class CommonRepository {
    private val service = CommonService::class.java

    /** Sends an SMS code of [type] to [phone] (v1, v2, or v3 with the password). */
    fun sendMsg(phone: String, type: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(service, { it.sendMsg(BodyBuilder.build("phone" to phone, "type" to type)) })

    fun sendMsgV2(phone: String, type: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(service, { it.sendMsgV2(BodyBuilder.build("phone" to phone, "type" to type)) })

    fun sendMsgV3(phone: String, password: String, type: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(service, {
            it.sendMsgV3(BodyBuilder.build("phone" to phone, "password" to password, "type" to type))
        })

    fun regionList(): Flow<Resource<List<RegionBean>>> = requestBaseByFlow(service, { it.getRegionList() })

    /** Every enabled work-order type. */
    fun workOrderTypes(way: NetWay = NetWay.ONLY_NET): Flow<Resource<List<WorkOrderTypeBean>>> =
        requestBaseByFlow(service, { LoadTicketTypes3Reference(it) }, workOrderTypeRequest(way))

    /** The enabled work-order types of one region (department). */
    fun workOrderTypes(region: String, way: NetWay = NetWay.ONLY_NET): Flow<Resource<List<WorkOrderTypeBean>>> =
        requestBaseByFlow(service, { it.workOrderTypesSuspend(region) }, workOrderTypeRequest(way))

    fun messageTypes(type: Int, way: NetWay = NetWay.ONLY_NET): Flow<Resource<List<MessageTypeBean>>> =
        requestBaseByFlow(service, { it.getTypeMessageList(type) }, messageTypesRequest(way))

    fun isShowRegister(): Flow<Resource<FlagBean>> = requestBaseByFlow(service, { it.cyIsShowRegisterSuspend() })

    fun saveDefaultFloor(buildId: String, buildingNo: String, floorId: String, actualFloor: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(service, { it.defaultFloorSaveSuspend(buildId, buildingNo, floorId, actualFloor) })

    fun enumList(): Flow<Resource<Map<String, List<EnumBean>>>> = requestBaseByFlow(service, { it.enumListSuspend() })

    /** One page of the space (resource type) list. */
    fun sourcePage(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<SourceTabDatas>>> =
        requestBaseByFlow(service, { it.getSourceTabList(pageNum, pageSize) })

    /** A token for the entrance (company) services: flag and the new token. */
    fun entranceToken(): Flow<Resource<FlagBean>> = requestBaseByFlow(service, { it.getRefreshTokenCompany() })

    fun cancelPhoneBind(phoneCaptcha: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(service, { it.userCanclePhoneSuspend(phoneCaptcha) }) { setShowLoading(true) }

    fun updateUserPhone(phoneCaptcha: String, newPhone: String): Flow<Resource<FlagBean>> =
        requestBaseByFlow(service, {
            it.getUserUpdatePhone(BodyBuilder.build("phoneCaptcha" to phoneCaptcha, "newPhone" to newPhone))
        }) { setShowLoading(true) }

    /** The user's companies: the authenticated list or the plain one, as the app is set up. */
    fun fetchUserCompanyList(): Flow<Resource<List<UserCompanyBean>>> =
        requestBaseByFlow(service, { it.userCompanyListSuspend() })

    fun fetchUserCompanyList2(): Flow<Resource<List<UserCompanyBean>>> =
        requestBaseByFlow(service, { it.getUserCompanyList2() })
}
