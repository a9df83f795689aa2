/*
 * Server model of one rental as staff who hand goods out and take them back see it. Every field
 * but showBtn is nullable. The status drives the icon through the shared statusIcon extension.
 */
package com.zendenor.rental.eneity

import android.graphics.drawable.Drawable
import com.zendenor.rental.order.statusIcon

/** A rental as the staff who hand goods out and take them back see it. */
class HandleDetailEntity(
    val id: String? = null,
    val goodsId: String? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val isDepositFree: Int? = null,
    val deposit: String? = null,
    val coverPicture: String? = null,
    val reserveGoodsName: String? = null,
    val goodsTypeDesc: String? = null,
    val reserveCount: Int? = null,
    val goodsCost: Double? = null,
    val reserveAt: Long? = null,
    val receiveAt: Long? = null,
    val returnAt: Long? = null,
    val receiveAddress: String? = null,
    val returnAddress: String? = null,
    val reserveByName: String? = null,
    val contactPhone: String? = null,
    val reserveByCompanyName: String? = null,
    val reserveByCompanyPhone: String? = null,
    val showBtn: Boolean = false
) {
    /**
     * Computed on each read, so it follows the status the object holds; a null status is passed
     * straight to statusIcon.
     */
    val statusIcon: Drawable? get() = status.statusIcon
}
