/*
 * Holds route path strings for user screens and the user provider, grouped as account info, Mine
 * pages, login, registration, Sbp login variants, logoff and account changes. Each is a const
 * String, so its value is inlined at each use.
 */
package com.zendenor.base.config

object RouterUserPath {
    /**
     * The first segment here is /user_host, not /user as in the screen paths.
     */
    const val userProviderImplPath = "/user_host/IUserProviderImpl"
    const val userInfoPath = "/user/UserInfoAty"
    const val modifyUserNamePath = "/user/ModifyUserNameAty"

    /**
     * Several Mine paths differ only by suffix: transsion and transsionCy differ just by the
     * trailing "cy".
     */
    const val minePath = "/user/MineFragment"
    const val transsion = "/user/MineFragmentTranssion"
    const val transsionCy = "/user/MineFragmentTranssioncy"
    const val cyMineFragmentPath = "/user/CyMineFragment"

    const val loginPath = "/user/login"
    const val sdzhLoginPath = "/user/sdzh/login"
    const val cyLoginPath = "/user/cy/login"
    const val registerPath = "/user/RegisterActivity"
    const val forgetPwdPath = "/user/ForgetPwdActivity"

    const val registerInfoWritePath = "/user/RegisterInfoWriteActivity"
    const val setPwdPath = "/user/SetPwdAty"
    const val cyRegisterPath = "/user/Cy_sbpRegisterAty"
    /**
     * The only path in this object under /occ rather than /user.
     */
    const val stayCompanyPath = "/occ/stayCompany"

    const val sbpLoginPath = "/user/SbpLoginAty"
    const val sdzhSbpLoginPath = "/user/SdzhSbpLoginAty"
    const val cySbpLoginPath = "/user/CySbpLoginAty"
    const val cyPicSbpLoginPath = "/user/CyPicSbpLoginAty"
    const val dzgSbpLoginPath = "/user/DzgSbpLoginAty"
    const val meetingSbpLoginPath = "/user/MeetingSbpLoginAty"

    const val logOffPath = "/user/LogoffAty"
    const val logOffCqcyPath = "/user/LogoffCqcyAty"
    const val logOffFailPath = "/user/LogoffFailAty"
    const val fansFocusPath = "/user/FansFocusAty"
    const val modifyLoginPasswordPath = "/user/ModifyLoginPasswordAty"
    const val modifyPasswordStdPath = "/user/ModifyPasswordStdAty"
    const val modifyPhoneStdPath = "/user/ModifyPhoneStdAty"
    /**
     * The constant name and the path segment differ, so search by value when tracing it.
     */
    const val modifyPhoneLogoffStdPath = "/user/LogOffPhoneStdAty"
}
