/*
 * Collects the relative request paths used by the scaffold module as compile-time string
 * constants. The object is internal, so only code in this module can refer to them. Each path
 * starts with a service prefix and a version segment and has no leading slash.
 */
package com.zendenor.scaffold.config

/**
 * Scaffold 模块的 API 路径常量。
 */
internal object ScaffoldApi {
    const val PUSH_TEST = "tik/v1/push-test"
    const val MESSAGE_TEST = "common/v1/tool/sms-test"
    const val BOARD_PERMISSION = "home/v1/app/board/permission"

    /**
     * Unlike BOARD_PERMISSION, this path sits under the ent prefix.
     */
    const val BOARD_PERMISSION_LEADER_CAR = "ent/v1/company-user/app-auth"

    const val ADVERTISEMENT = "advertise/v1/app/advertisement"

    const val AGREEMENT_STATUS_CODE = "foundation/v1/foundation-agreement-status-code"

    const val JSCAR_LIST = "park/v1/zombie-car/page"

    // ===== 加入车辆黑名单 =====
    const val REMOVE_JSCAR = "park/v1/app/zombie-car/add-black-list"

    // ===== 获取用户手机号 =====
    const val USERS_PHONE = "usr/v1/user-phone"

    // ===== 主菜单列表 =====
    const val HOME_MENU_AUTH = "biz/v2/app/mainmenu-list"
    /**
     * Same mainmenu-list resource as HOME_MENU_AUTH at version v4; callers choose between the two
     * paths.
     */
    const val HOME_MENU_AUTH_V4 = "biz/v4/app/mainmenu-list"

    const val ALL_INCOME = "home/v1/board/all-income"
    const val DATA_BOARD = "tik/v1/ticket-datas/data-board"

    // ===== 统计数据 =====
    const val WORK_BENCH_DATA = "tik/v1/ticket-datas/statistic"
    const val PATROL_DATA = "patrol/v1/app/patrol-data/statistic"
    const val INSPECTION_TO_DO = "inspection/v1/app/task-record/statistic"
    const val TOTAL_REPORT = "tik/v1/app/ticket-datas/total-report"
    const val APPROVAL_NUMBER = "appro/v1/flow-record/statistic"
    const val LOAD_TEAM_TO_DO_STATISTIC = "tik/v1/app/team-statistic"
    const val LOAD_ALARMS_MANAGE_STATISTIC = "alert/v1/app/alert-num"

    // ===== 企业服务 =====
    const val LOAD_ENTERPRISE_SERVICE = "entservice/v1/app/entservice-type-list"
}
