/*
 * Declares the Retrofit calls of the user module. Each login, reset, set and modify flavour sends
 * a prepared RequestBody to its own versioned path and gets a BaseData wrapper back. setUserInfo
 * takes a map, getFansFocusList takes query pairs, and logout sends no body.
 */
package com.zendenor.user.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/** The user endpoints: login in its flavours, register, passwords, profile, logout, fans. */
interface UserService {
    /**
     * The paths are relative, so they resolve against the base URL the Retrofit instance was built
     * with.
     */
    companion object {
        const val LOGIN = "usr/v1/login"
        const val LOGIN_ALTERNATE = "usr/v2/login"
        const val LOGIN_SHARED = "usr/v3/login"
        const val LOGIN_NEW = "usr/v4/login"
        const val LOGIN_SHARED_NEW = "usr/v5/login"
        const val LOGIN_EXTERNAL = "usr/v1/external/login"
        const val REGISTER = "usr/v1/users/register"
        const val RESET_PASSWORD = "usr/v1/users/reset-password"
        const val RESET_PASSWORD_ALTERNATE = "usr/v2/users/reset-password"
        const val RESET_PASSWORD_V2 = "usr/v4/users/reset-password"
        const val SET_PASSWORD = "usr/v1/users/set-password"
        const val SET_PASSWORD_ALTERNATE = "usr/v2/users/set-password"
        const val MODIFY_PASSWORD = "usr/v1/users/modify-password"
        const val MODIFY_PASSWORD_ALTERNATE = "usr/v2/users/modify-password"
        const val USER_INFO = "usr/v1/users/info"
        const val LOGOUT = "usr/v1/logout"
        const val FANS_FOCUS = "usr/v1/users/fans-focus"
    }

    /**
     * Each map entry becomes one query parameter. For example, a map of page to 1 and size to 20
     * gives ?page=1&size=20.
     */
    @GET(FANS_FOCUS)
    fun getFansFocusList(@QueryMap page: Map<String, Int>): Call<BaseData<ListResponse<String>>>

    @POST(LOGIN)
    fun login(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @POST(LOGIN_NEW)
    fun loginNew(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @POST(LOGIN_ALTERNATE)
    fun loginAlternate(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @POST(LOGIN_SHARED)
    fun loginShared(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @POST(LOGIN_SHARED_NEW)
    fun loginSharedNew(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @POST(LOGIN_EXTERNAL)
    fun loginExternal(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @PUT(USER_INFO)
    fun setUserInfo(@Body info: Map<String, @JvmSuppressWildcards Any>): Call<BaseData<FlagBean>>

    /**
     * Register's data is typed Any, so callers get no typed fields from it.
     */
    @POST(REGISTER)
    fun register(@Body body: RequestBody): Call<BaseData<Any>>

    @POST(RESET_PASSWORD)
    fun resetPassword(@Body body: RequestBody): Call<BaseData<LoginBean>>

    @POST(RESET_PASSWORD_ALTERNATE)
    fun resetPasswordAlternate(@Body body: RequestBody): Call<BaseData<LoginBean>>

    /**
     * Unlike the other resets, this one answers with LoginBean2.
     */
    @POST(RESET_PASSWORD_V2)
    fun resetPasswordV2(@Body body: RequestBody): Call<BaseData<LoginBean2>>

    /**
     * Set and modify password use PUT and answer with FlagBean. The resets use POST and answer
     * with a login bean.
     */
    @PUT(SET_PASSWORD)
    fun setPassword(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @PUT(SET_PASSWORD_ALTERNATE)
    fun setPasswordAlternate(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @POST(LOGOUT)
    fun logout(): Call<BaseData<FlagBean>>

    @PUT(MODIFY_PASSWORD)
    fun modifyPassword(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @PUT(MODIFY_PASSWORD_ALTERNATE)
    fun modifyPasswordAlternate(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
