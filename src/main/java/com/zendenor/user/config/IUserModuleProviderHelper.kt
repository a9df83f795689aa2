/*
 * Forwards each user-module question to the host's IUserModuleProvider, which is looked up by
 * route once, on first use. Without a provider, each method gives a neutral answer: the input
 * unchanged, false, or an empty list.
 */
package com.zendenor.user.config

import com.zendenor.base.config.RouterUserPath
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.utils.app.ARouterUtil

/** The host's [IUserModuleProvider] (found by its route); without one, plain defaults. */
object IUserModuleProviderHelper {
    /**
     * lazy also caches a null result, so a provider that is registered after the first call is
     * never seen.
     */
    private val provider: IUserModuleProvider? by lazy {
        ARouterUtil.getRouter().build(RouterUserPath.userProviderImplPath).navigation() as? IUserModuleProvider
    }

    fun encodePassword(password: String?): String? = provider.let { if (it != null) it.encryptLoginPass(password) else password }

    fun encodesPhone(): Boolean = provider?.encodesPhone() ?: false

    fun encodePhone(phone: String): String = provider?.encodePhone(phone) ?: phone

    fun usesExternalLogin(): Boolean = provider?.usesExternalLogin() ?: false

    fun usesAlternateApi(): Boolean = provider?.usesAlternateApi() ?: false

    fun usesSharedApi(): Boolean = provider?.usesSharedApi() ?: false

    fun usesNewLogin(): Boolean = provider?.appUseV4Login() ?: false

    fun toAdapterEntityList(data: MineCombineData?): List<MineAdapterEntity> = provider?.getMineAdapterData(data) ?: emptyList()
}
