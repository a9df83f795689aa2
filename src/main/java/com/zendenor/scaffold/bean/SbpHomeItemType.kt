package com.zendenor.scaffold.bean

/** The home tab's task buttons. */
enum class SbpHomeItemType { WAIT_SYNC_OF_PATROL, TO_DO_OF_PATROL, TO_DO_OF_INSPECTION, TEAM_TODO, WORK_ORDER_TODO, ALARM }

/** The service centre's cards. */
enum class ServiceCenterItemType
