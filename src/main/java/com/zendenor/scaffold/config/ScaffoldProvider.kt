/*
 * Declares what a host module supplies to the scaffold; members with a body default to false or an
 * empty list, while the four without one (both new-UI switches and both item lists) must be
 * implemented by the host.
 */
package com.zendenor.scaffold.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.entity.MainTabEntity
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType

/** What the host app sets for the main screen and the home and service-centre tabs. */
interface ScaffoldProvider : IProvider {
    /**
     * The default builds a new mutable list on each call.
     */
    fun getMainTabs(context: Context): MutableList<MainTabEntity> = mutableListOf()
    fun homeTabUseIconColor(): Boolean = false
    fun appUseNewActivityUI(): Boolean = false
    fun appUseNewPrivacy(): Boolean = false
    fun appCqchuanyinOpen(): Boolean = false
    fun appIsCy(): Boolean = false
    fun appHomeUseNewUi(): Boolean
    fun appUseNewQrCode(): Boolean = false
    fun appIsCqchuanyin(): Boolean = false
    fun sbpHomeUseNewUi(): Boolean
    /**
     * ScaffoldHelper.homeItemTypes hands this list on unchanged.
     */
    fun getSbpHomeItem(): List<SbpHomeItemType>
    fun getServiceCenterItem(): List<ServiceCenterItemType>
}
