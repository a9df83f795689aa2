package com.zendenor.meeting.bean

/** A bookable time period of a room, with its state and price. */
class Period(
    val isExpired: Boolean = false,
    val isBooked: Boolean = false,
    val isFree: Boolean = false,
    val price: String? = null
)
