package com.zendenor.base.room.bean

/** A row of the meeting resource and room lists. */
interface BaseRoomAdapterInf

/** A bookable resource of a resource page. */
class ResourceMngListBean(
    val id: Int = 0,
    val name: String? = null,
    val resourceTypeId: Int = 0,
    val unitPrice: String? = null
) : BaseRoomAdapterInf

/** A meeting room with its price: public rooms are charged by [unitPrice]. */
class MeetingListBean(
    val id: Int = 0,
    val name: String? = null,
    val isPublicResource: Boolean = false,
    val unitPrice: String? = null,
    val roomTypeDesc: String? = null
) : BaseRoomAdapterInf
