/*
 * Builds the mine page's requests on two service classes. The single calls return LiveData or Flow
 * from the shared request helpers. change stores the chosen company in SpUtils after a success.
 * getTotalMineData joins four flows into one list of rows: it emits loading while any of them
 * loads, and otherwise builds on the user result.
 */
package com.zendenor.user.vm.repository

import androidx.lifecycle.LiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.net.requestBaseByLiveData
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.user.entity.HeadImgBean
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.user.entity.toAdapterEntity
import com.zendenor.user.vm.service.MineService
import com.zendenor.user.vm.service.UserService
import com.zendenor.utils.storage.SpUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

/** The mine page's requests (MineService, with the profile, points and counts of CommonService). */
class MineRepo {
    /**
     * These are class objects, not instances. The request helpers take the service type and a
     * block that makes the call on it.
     */
    private val service = MineService::class.java
    private val common = CommonService::class.java

    /**
     * The body is built from the single pair fileKey to fileKey and sent with PUT to the avatar
     * path.
     */
    fun requestLoadImg(fileKey: String): LiveData<Resource<Any>> =
        requestBaseByLiveData(service, { it.uploadAvatar(BodyBuilder.build("fileKey" to fileKey)) })

    /**
     * No fileKey is passed, so the default null leaves the query out and the user's own avatar is
     * asked for.
     */
    fun getHeadImg(): LiveData<Resource<HeadImgBean>> = requestBaseByLiveData(service, { it.getAvatar() })

    fun fetchHeadImg(fileKey: String): Flow<Resource<HeadImgBean>> = requestBaseByFlow(service, { it.getAvatar(fileKey) })

    fun getUploadStatus(): Flow<Resource<FlagBean>> = requestBaseByFlow(service, { it.seeBoardPermission() })

    fun requestUpdateName(name: String, sex: Int, birthDay: Long?): LiveData<Resource<FlagBean>> =
        requestBaseByLiveData(UserService::class.java, {
            // listOfNotNull drops the birthday pair when birthDay is null. For example, name x,
            // sex 2 and no day give the map nickname=x, gender=2.
            it.setUserInfo(listOfNotNull("nickname" to name, "gender" to sex, birthDay?.let { day -> "birthDay" to day }).toMap())
        })

    /** Makes [companyId] the user's current company, kept under user_cur_company_id. */
    fun changeCompany(companyId: String): Flow<Resource<FlagBean>> = change(BodyBuilder.build("companyId" to companyId), companyId)

    fun changeCompanyWithApp(companyId: String, appId: Int): Flow<Resource<FlagBean>> =
        change(BodyBuilder.build("companyId" to companyId, "appId" to appId), companyId)

    /**
     * Both company changes share this. The SpUtils write happens only for a success, so a failed
     * change keeps the stored company id as it was.
     */
    private fun change(body: okhttp3.RequestBody, companyId: String) =
        requestBaseByFlow(service, { it.changeCompany(body) }) { setShowLoading(true) }
            .onEach { if (it.success) SpUtils.put("user_cur_company_id", companyId) }

    /** The profile, points, counts and menus of [userId], as the mine page's rows; the profile decides the state. */
    fun getTotalMineData(userId: Int, showLoading: Boolean): Flow<Resource<List<MineAdapterEntity>>> = combine(
        requestBaseByFlow(common, { it.loadUser(userId) }) { setShowLoading(showLoading) },
        requestBaseByFlow(common, { it.getMyScore(userId) }),
        requestBaseByFlow(common, { it.getAttentionUser(userId.toString()) }),
        requestBaseByFlow(service, { it.getMineMenus() })
    ) { user, score, attention, menus ->
        if (user.loading || score.loading || attention.loading || menus.loading) Resource.loading()
        else user.convert(MineCombineData(user.data, score.data, attention.data, menus.data).toAdapterEntity())
    }
}
