package com.zendenor.user.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData

/** What the host app decides for the user module: password encryption, login API, mine page. */
interface IUserModuleProvider : IProvider {
    fun encryptLoginPass(pass: String?): String?

    fun showLogOff(): Boolean

    fun appIsCy(): Boolean

    /** The app logs in through the new (V4) login API. */
    fun appUseV4Login(): Boolean

    fun getMineAdapterData(data: MineCombineData?): MutableList<MineAdapterEntity>

    fun usesExternalLogin(): Boolean = false

    fun usesAlternateApi(): Boolean = false

    fun usesSharedApi(): Boolean = false

    /** The phone is sent encoded at login. */
    fun encodesPhone(): Boolean = false

    fun encodePhone(phone: String): String = phone

    override fun init(context: Context?) {}
}
