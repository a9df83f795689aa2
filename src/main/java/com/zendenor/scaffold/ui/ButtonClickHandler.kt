/*
 * Callback that forwards each tapped service button entity to the activity's toCollect method.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.entity.ServiceCenterBtnEntity

internal class ButtonClickHandler(
    private val allServiceAty: AllServiceAty
) : Function1<ServiceCenterBtnEntity, Unit> {
    override fun invoke(it: ServiceCenterBtnEntity) = allServiceAty.toCollect(it)
}
