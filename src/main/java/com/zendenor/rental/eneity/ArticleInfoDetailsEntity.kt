package com.zendenor.rental.eneity

import com.zendenor.utils.app.positiveFormat

/** A goods item that can be rented: rent and deposit per item, stock, and the site it is picked up at. */
class ArticleInfoDetailsEntity(
    val id: String? = null,
    val goodsName: String? = null,
    val goodsTypeDesc: String? = null,
    val goodsCost: Double? = null,
    val depositCost: Double? = null,
    /** 1: no deposit is due; 0: a deposit is paid on the reservation page. */
    val isDepositFree: Int? = null,
    val stock: Int? = null,
    val positionId: String? = null,
    val positionName: String? = null
) {
    fun getTotalCost(count: Int): String = ((goodsCost ?: 0.0) * count).positiveFormat()

    fun getTotalDepositCostCy(count: Int): String = ((depositCost ?: 0.0) * count).positiveFormat()
}
