/*
 * Predicate that keeps service buttons whose id is in the activity's working favorite set.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.entity.ServiceCenterBtnEntity

/**
 * 判断按钮 id 是否在当前收藏列表中。
 */
internal class SelectedIdFilter(
    private val allServiceAty: AllServiceAty
) : (ServiceCenterBtnEntity) -> Boolean {
    override fun invoke(it: ServiceCenterBtnEntity): Boolean {
        return it.id in allServiceAty.curCollectIds
    }
}
