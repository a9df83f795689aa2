/*
 * Server model of one of the user's rentals, with status helpers and a pay countdown that keeps
 * running after the data arrives. The object records the monotonic clock when it is built.
 * currentServiceTime subtracts the whole seconds since then from the server's remaining seconds.
 */
package com.zendenor.rental.eneity

import android.os.SystemClock
import com.zendenor.rental.order.STATUS_WAIT_PAY
import com.zendenor.rental.order.STATUS_WAIT_RETURN
import com.zendenor.rental.order.statusColor

/** One of the user's rentals. */
class RentalRecordInfoEntity(
    val id: String? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val reserveGoodsId: String? = null,
    val reservePositionId: String? = null,
    val reserveCount: Int? = null,
    val reserveGoodsName: String? = null,
    val goodsCost: String? = null,
    val latestReceiveTime: Long? = null,
    val addressValueText: String? = null,
    val isFree: Boolean = false,
    val deposit: String? = null,
    val contactPhone: String? = null,
    val qrCodeInfo: String? = null,
    /** Seconds left to pay when the server answered. */
    val payRemainTime: Long = 0
) {
    /**
     * elapsedRealtime ignores wall-clock changes, so the countdown holds if the device time is
     * changed. Example: payRemainTime 900 and 65.4 s since construction give 900 - 65 = 835. The
     * result can go below zero.
     */
    @Transient
    private val fetchedAt = SystemClock.elapsedRealtime()

    val waitPay: Boolean get() = status == STATUS_WAIT_PAY
    val waitReturn: Boolean get() = status == STATUS_WAIT_RETURN
    val statusColor: Int get() = status.statusColor

    /** Seconds left to pay now. */
    val currentServiceTime: Long get() = payRemainTime - (SystemClock.elapsedRealtime() - fetchedAt) / 1000
}
