package com.zendenor.scaffold.bean

/** The home tab's task buttons. */
enum class SbpHomeItemType { WAIT_SYNC_OF_PATROL, TO_DO_OF_PATROL, TO_DO_OF_INSPECTION }

/** The service centre's cards. */
enum class ServiceCenterItemType
