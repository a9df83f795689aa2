package com.zendenor.user.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.scaffold.config.ScaffoldApi
import com.zendenor.user.entity.HeadImgBean
import com.zendenor.user.entity.MenuBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/** The mine page's endpoints: avatar, menus, company change and the board permission. */
interface MineService {
    companion object {
        const val AVATAR = "usr/v1/users/avatar"
        const val MINE_MENUS = "usr/v1/app/mine-menus"
        const val CHANGE_COMPANY = "ent/v1/company-users/change"
    }

    @PUT(AVATAR)
    fun uploadAvatar(@Body body: RequestBody): Call<BaseData<Any>>

    /** The address of the file [fileKey], or of the user's avatar without one. */
    @GET(AVATAR)
    fun getAvatar(@Query("fileKey") fileKey: String? = null): Call<BaseData<HeadImgBean>>

    @GET(MINE_MENUS)
    fun getMineMenus(): Call<BaseData<List<MenuBean>>>

    @PUT(CHANGE_COMPANY)
    fun changeCompany(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(ScaffoldApi.BOARD_PERMISSION)
    fun seeBoardPermission(): Call<BaseData<FlagBean>>
}
