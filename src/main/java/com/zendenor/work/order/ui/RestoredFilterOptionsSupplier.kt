/*
 * Returns the activity's filterOptions map at call time, reading the same property
 * FilterOptionsSupplier reads; the result may be null.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.work.order.entity.TodoFilterOptionEntity

class RestoredFilterOptionsSupplier(private val activity: WorkOrderToDoAty) : (() -> Map<Int, TodoFilterOptionEntity>?) {
    override fun invoke(): Map<Int, TodoFilterOptionEntity>? {
        return  activity.filterOptions
    }
}
