/*
 * Supplies fallback ScaffoldProvider answers: both new-UI switches report false and both item
 * lists are empty.
 */
package com.zendenor.scaffold.config

import android.content.Context
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType

class ScaffoldProviderDefaultImpl : ScaffoldProvider {
    override fun appHomeUseNewUi(): Boolean = false

    override fun getSbpHomeItem(): List<SbpHomeItemType> = emptyList()

    override fun getServiceCenterItem(): List<ServiceCenterItemType> = emptyList()

    /**
     * init does nothing with the context, so a null context is accepted.
     */
    override fun init(context: Context?) {
    }

    override fun sbpHomeUseNewUi(): Boolean = false
}
