package com.zendenor.base.work.order.entity

import com.zendenor.base.bean.RegionBean

/** One filter group of a to-do list: its type (1 order type, 2 status, 3 region, 4 time), title and options. */
class TodoFilterEntity(val type: Int, val title: String, val options: List<TodoFilterOptionEntity>)

/**
 * One option of a filter group: a code and text, or (approval region options, [type] 5) the
 * region in [approvalEntity]; a null code stands for "all".
 */
class TodoFilterOptionEntity(
    val code: String? = null,
    val text: String? = null,
    var selected: Boolean = false,
    val type: Int? = null,
    val approvalEntity: RegionBean? = null
)
