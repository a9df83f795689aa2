/*
 * Turns rental order status codes into display strings, colours and drawables, formats
 * opening-time lists and return deadlines, and exposes LiveEventBus channels keyed by fixed
 * strings. The status properties extend Int?, so a null or unlisted code falls to each else branch
 * and gets an empty string, a null drawable or a neutral colour. Resources are resolved again on
 * every read.
 */
package com.zendenor.rental.order

import android.graphics.drawable.Drawable
import com.zendenor.base.utils.DateUtils
import com.zendenor.rental.R
import com.zendenor.rental.eneity.OpeningTimeEntity
import com.zendenor.utils.app.getResColor as getColor
import com.zendenor.utils.app.getResString as getString
import com.zendenor.utils.ui.getDrawable
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

internal const val STATUS_WAIT_PAY = 0
internal const val STATUS_WAIT_RECEIVE = 1
internal const val STATUS_WAIT_RETURN = 2
internal const val STATUS_CANCEL = 3
internal const val STATUS_COMPLETE = 4
internal const val STATUS_Money_back = 5
internal const val tab = "\t\t\t"
internal const val nextLine = "\n"
/**
 * Joins entries as "start - end", two per line. Odd positions are followed by a tab run and even
 * positions by a newline. Three entries give "a - b\t\t\tc - d\ne - f". A null list gives null and
 * an empty list gives "".
 */
val List<OpeningTimeEntity>?.showText: String?
    get() {
        var currentSize = 0
        return this?.joinToString(separator = "") {
            currentSize++
            val suffix = when {
                // The last-entry check comes first, so the final item never gets a trailing tab or
                // newline, even at an even position.
                currentSize == this.size -> ""
                currentSize % 2 == 0     -> nextLine
                else                     -> tab
            }
            "${it.start} - ${it.end}$suffix"
        }
    }

/**
 * Only pick-up and return statuses have an address heading.
 */
internal val Int?.statusAddressTitle: String
    get() = if (this == STATUS_WAIT_RECEIVE) {
        getString(R.string.rental_pick_up_site)
    } else if (this == STATUS_WAIT_RETURN) {
        getString(R.string.rental_return_address)
    } else ""

/**
 * Every other code, including null, uses c4.
 */
internal val Int?.statusColor: Int
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> {
            getColor(R.color.c1)
        }
        STATUS_WAIT_RETURN  -> {
            getColor(R.color.color_f5984e)
        }
        else                -> {
            getColor(R.color.c4)
        }
    }

internal val Int?.statusCountTitle: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> {
            getString(R.string.rental_qr_receiver_count)
        }
        STATUS_WAIT_RETURN  -> {
            getString(R.string.rental_qr_return_count)
        }
        else                -> {
            ""
        }
    }

/**
 * Wait-pay, money-back, null and unknown codes get no icon, so callers must handle null.
 */
internal val Int?.statusIcon: Drawable?
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> {
            R.drawable.rental_ic_status_wait_pick_up.getDrawable()
        }
        STATUS_WAIT_RETURN  -> {
            R.drawable.rental_ic_status_wait_return.getDrawable()
        }
        STATUS_CANCEL       -> {
            R.drawable.rental_ic_status_cancel.getDrawable()
        }
        STATUS_COMPLETE     -> {
            R.drawable.rental_ic_status_complete.getDrawable()
        }
        else                -> {
            null
        }
    }

/**
 * Wait-pay, money-back and null fall back to c9.
 */
internal val Int?.topColor: Int
    get() = when (this) {
        STATUS_WAIT_RECEIVE ->
            getColor(R.color.base_color_93c4f6)

        STATUS_WAIT_RETURN  ->
            getColor(R.color.base_color_feb289)

        STATUS_CANCEL       ->
            getColor(R.color.base_color_f98981)

        STATUS_COMPLETE     ->
            getColor(R.color.base_color_9be188)

        else                ->
            getColor(R.color.c9)
    }

/**
 * Formats the timestamp as yyyy-MM-dd through DateUtils, then appends a fixed "24:00" and the
 * rental_forward text, giving "<day> 24:00 <text>".
 */
internal val Long?.lastTime: String
    get() = "${DateUtils.formatDate(this, "yyyy-MM-dd")} 24:00 ${getString(R.string.rental_forward)}"

internal const val CANCEL_KEY = "cancel_key"
/**
 * Each read calls LiveEventBus.get with the key, so posters and observers meet only by using the
 * same key string.
 */
internal val cancelEventBus: Observable<String>
    get() = LiveEventBus.get(CANCEL_KEY)

internal const val HANDLE_SUCCESS_KEY = "handle_success_key"
internal val handleSuccessEventBus: Observable<Boolean>
    get() = LiveEventBus.get(HANDLE_SUCCESS_KEY)

internal const val HANDLE_SUCCESS_DownTimer_KEY = "handle_success_downTimer"
internal val handleSuccessDownTimerEventBus: Observable<Boolean>
    get() = LiveEventBus.get(HANDLE_SUCCESS_DownTimer_KEY)
/**
 * The QR description and title exist only for pick-up and return, and are empty otherwise.
 */
internal val Int?.qrDesc: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> {
            getString(R.string.rental_qr_pick_up_desc)
        }
        STATUS_WAIT_RETURN  -> {
            getString(R.string.rental_qr_return_desc)
        }
        else                -> {
            ""
        }
    }

internal val Int?.qrTitle: String
    get() = when (this) {
        STATUS_WAIT_RECEIVE -> {
            getString(R.string.rental_qr_pick_up_title)
        }
        STATUS_WAIT_RETURN  -> {
            getString(R.string.rental_qr_return_title)
        }
        else                -> {
            ""
        }
    }
