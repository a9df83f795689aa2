/*
 * Configures the main scaffold for this app. It builds the bottom tab list and returns fixed
 * feature switches. Every ScaffoldProvider member not overridden here is delegated to a
 * ScaffoldProviderDefaultImpl created with each instance of this class. Each getMainTabs call
 * builds a new list with four tabs, in the order of the add calls.
 */
package com.zendenor.chuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.entity.MainChildFragmentType
import com.zendenor.base.entity.MainTabEntity
import com.zendenor.chuanyin.R
import com.zendenor.scaffold.config.ScaffoldProvider
import com.zendenor.scaffold.config.ScaffoldProviderDefaultImpl
import com.zendenor.utils.app.getResString

/**
 *  主模块管理Provider
 * */

@Route(path = "/scaffold_host/ScaffoldProviderImpl")
class ScaffoldProviderImpl : ScaffoldProvider by ScaffoldProviderDefaultImpl()  {

    /**
     * 初始化tabs
     * */
    override fun getMainTabs(context: Context): MutableList<MainTabEntity> {
        val mainTabs = arrayListOf<MainTabEntity>().apply {
            add(
                MainTabEntity(
                    MainChildFragmentType.HOME_CY,
                    "首页",
                    R.mipmap.icon_shouyexuanzhong,
                    R.mipmap.icon_sanshouyetrue,
                    0
                )
            )

            // Only this tab takes its label from a string resource, and only this tab passes the
            // extra true argument.
            add(
                MainTabEntity(
                    MainChildFragmentType.SHOPCY,
                    getResString(R.string.base_mall2),
                    R.drawable.icon_shijitrue2,
                    R.drawable.icon_shiji_cy2,
                    0,
                    true
                )
            )

            // The same drawable is passed in both icon positions.
            add(
                MainTabEntity(
                    MainChildFragmentType.SPACE,
                    "空间",
                    R.mipmap.icon_shixuanzhongkj,
                    R.mipmap.icon_shixuanzhongkj,
                    0
                )
            )
            add(
                MainTabEntity(
                    MainChildFragmentType.CY_MINE_NEW,
                    "我的",
                    R.mipmap.icon_wodetrue,
                    R.mipmap.icon_wodefalse,
                    0
                )
            )
        }


        // A fresh MutableList is returned on each call, so a caller can edit it without affecting
        // later calls.
        return mainTabs
    }

    override fun homeTabUseIconColor(): Boolean {
        return true
    }

    override fun appUseNewActivityUI(): Boolean {
        return true
    }

    override fun appUseNewPrivacy(): Boolean {
        return true
    }

    override fun appCqchuanyinOpen(): Boolean {
        return true
    }

    override fun appIsCy(): Boolean {
        return true
    }

    /**
     * This is the only switch in this class that returns false.
     */
    override fun appHomeUseNewUi(): Boolean {
        return false
    }

    override fun appUseNewQrCode(): Boolean {
        return true
    }

    /**
     * This override replaces the delegate's init, so ScaffoldProviderDefaultImpl.init is not
     * reached through this provider, and the context is ignored.
     */
    override fun init(context: Context?) {}

    override fun appIsCqchuanyin(): Boolean {
        return true
    }
}
