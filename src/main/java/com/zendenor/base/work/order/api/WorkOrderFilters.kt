package com.zendenor.base.work.order.api

import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.utils.app.getResString

/**
 * 工单筛选器集合
 */
object WorkOrderFilters {
    /**
     * This key is a compile-time constant, so modules that use it get the literal copied in and
     * must be rebuilt if it changes. Every filter function below builds a new entity and re-reads
     * its strings through getResString() on each call, so marking an option on one returned filter never
     * affects another. In each list the first option starts selected, and in the status lists that
     * first option has a null code to stand for "all".
     */
    const val REFRESH_POS_IN_LIST_KEY = "refresh_pos_in_list_key"

    /**
     * 工单时间范围筛选数据
     */
    fun timeRangeFilter() =
        TodoFilterEntity(
            type = 4,
            title = "时间选择",
            options = listOf(
                TodoFilterOptionEntity("1", "今日", selected = true),
                TodoFilterOptionEntity("2", "近7日"),
                TodoFilterOptionEntity("3", "近30日"),
                TodoFilterOptionEntity("4", "近3月"),
            )
        )

    /**
     * 工单的筛选数据
     */
    fun orderStatusFilter() =
        TodoFilterEntity(
            type = 2,
            title = getResString(R.string.base_work_order_work_order_status),
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity(code = "9", text = "待分发"),
                TodoFilterOptionEntity("11", getResString(R.string.base_work_order_pending_order)),
                TodoFilterOptionEntity("21", getResString(R.string.base_work_order_receive_order)),
                TodoFilterOptionEntity("22", getResString(R.string.base_work_order_to_be_processed)),
                TodoFilterOptionEntity("23", getResString(R.string.base_work_order_processing)),
                TodoFilterOptionEntity("24", getResString(R.string.base_work_order_pending)),
                TodoFilterOptionEntity("41", getResString(R.string.base_work_order_pending_review)),
                TodoFilterOptionEntity("51", getResString(R.string.base_work_order_wait_comment)),
                TodoFilterOptionEntity("52", getResString(R.string.base_work_order_wait_return)),
                TodoFilterOptionEntity("91", getResString(R.string.base_work_order_has_complete)),
                TodoFilterOptionEntity("92", getResString(R.string.base_work_order_revoked)),
            )
        )

    /**
     * 工单的筛选数据(无已完成)
     */
    fun orderStatusWithoutCompleteFilter() =
        TodoFilterEntity(
            type = 2,
            title = getResString(R.string.base_work_order_work_order_status),
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity(code = "9", text = "待分发"),
                TodoFilterOptionEntity("11", getResString(R.string.base_work_order_pending_order)),
                TodoFilterOptionEntity("21", getResString(R.string.base_work_order_receive_order)),
                TodoFilterOptionEntity("22", getResString(R.string.base_work_order_to_be_processed)),
                TodoFilterOptionEntity("23", getResString(R.string.base_work_order_processing)),
                TodoFilterOptionEntity("24", getResString(R.string.base_work_order_pending)),
                TodoFilterOptionEntity("41", getResString(R.string.base_work_order_pending_review)),
                TodoFilterOptionEntity("51", getResString(R.string.base_work_order_wait_comment)),
                TodoFilterOptionEntity("52", getResString(R.string.base_work_order_wait_return)),
                TodoFilterOptionEntity("92", getResString(R.string.base_work_order_revoked)),
            )
        )

    /**
     * 流程的筛选数据
     */
    fun processStatusFilter() =
        TodoFilterEntity(
            type = 2,
            title = getResString(R.string.base_work_order_process_status),
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity("11", getResString(R.string.base_work_order_pending_order)),
                TodoFilterOptionEntity("21", getResString(R.string.base_work_order_receive_order)),
                TodoFilterOptionEntity("22", getResString(R.string.base_work_order_to_be_processed)),
                TodoFilterOptionEntity("23", getResString(R.string.base_work_order_processing)),
                TodoFilterOptionEntity("51", getResString(R.string.base_work_order_wait_comment)),
            )
        )

    /**
     * 已完成的工单的筛选数据
     */
    fun completedOrderStatusFilter() =
        TodoFilterEntity(
            type = 2,
            title = getResString(R.string.base_work_order_work_order_status),
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity("91", getResString(R.string.base_work_order_has_complete)),
            )
        )

    /**
     * 已完成流程的筛选数据
     */
    fun completedProcessStatusFilter() =
        TodoFilterEntity(
            type = 2,
            title = getResString(R.string.base_work_order_process_status),
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity("91", getResString(R.string.base_work_order_has_complete)),
            )
        )

    /**
     * 流程的筛选数据 - 带转单
     */
    fun processStatusWithTransferFilter() =
        TodoFilterEntity(
            type = 5,
            title = getResString(R.string.base_work_order_process_status),
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity("11", getResString(R.string.base_work_order_pending_order)),
                TodoFilterOptionEntity("21", getResString(R.string.base_work_order_receive_order)),
                TodoFilterOptionEntity("22", getResString(R.string.base_work_order_to_be_processed)),
                TodoFilterOptionEntity("23", getResString(R.string.base_work_order_processing)),
                TodoFilterOptionEntity("26", "转单中"),
                TodoFilterOptionEntity("51", getResString(R.string.base_work_order_wait_comment)),
                TodoFilterOptionEntity("91", getResString(R.string.base_work_order_has_complete)),
            )
        )

    /**
     * 任务状态的筛选数据
     */
    fun taskStatusFilter() =
        TodoFilterEntity(
            type = 2,
            title = "任务状态",
            options = listOf(
                TodoFilterOptionEntity(null, getResString(R.string.all), selected = true),
                TodoFilterOptionEntity("0", "进行中"),
                TodoFilterOptionEntity("1", "正常完成"),
                TodoFilterOptionEntity("2", "超时关闭"),
                TodoFilterOptionEntity("3", "超时完成"),
            )
        )

    /**
     * 工单时间范围筛选数据(无近3月)
     */
    fun shortTimeRangeFilter() =
        TodoFilterEntity(
            type = 4,
            title = "时间选择",
            options = listOf(
                TodoFilterOptionEntity("1", "今日", selected = true),
                TodoFilterOptionEntity("2", "近7日"),
                TodoFilterOptionEntity("3", "近30日"),
            )
        )
}
