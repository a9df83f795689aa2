package com.zendenor.net.config

import com.alibaba.android.arouter.facade.template.IProvider

/** Refreshes and checks the login token for the request chain. */
interface ITokenProvider : IProvider {
    /** Paths that the chain sends without token handling. */
    fun ignoreUrls(): List<String>

    /** Asks the server for a new token: (code, new token, message); code 200 with a token is success. */
    fun refreshToken(): Triple<Int, String, String?>

    /** True when the request is to go out as it is, without a refresh on 401. */
    fun processToken(originalUrl: String): Boolean = false

    fun tokenFail(msg: String)

    fun getToken(): String = ITokenHelper.getToken()
}
