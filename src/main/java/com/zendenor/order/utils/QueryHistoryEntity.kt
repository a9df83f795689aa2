package com.zendenor.order.utils

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One search of the order lists: the query text and when it was last searched. */
@Entity
class QueryHistoryEntity(@PrimaryKey val query: String, val time: Long)
