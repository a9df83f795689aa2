/*
 * Converts possibly null combined data into adapter entities through IUserModuleProviderHelper.
 */
package com.zendenor.user.entity

import com.zendenor.user.config.IUserModuleProviderHelper

internal fun MineCombineData?.toAdapterEntity(): List<MineAdapterEntity> {
    return IUserModuleProviderHelper.toAdapterEntityList(this)
}
