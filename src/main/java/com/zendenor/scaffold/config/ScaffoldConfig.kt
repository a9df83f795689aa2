package com.zendenor.scaffold.config

/**
 * Scaffold 模块存储相关的常量 key。
 */
object ScaffoldConfig {
    /** 收藏的服务 ID key */
    const val COLLECT_SERVICE_IDS_KEY: String = "collect_service_ids_key"

    /** 收藏的菜单 ID key */
    const val COLLECT_MENU_IDS_KEY: String = "collect_menu_ids_key"
}
