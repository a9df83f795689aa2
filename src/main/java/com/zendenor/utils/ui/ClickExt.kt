package com.zendenor.utils.ui

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/* Click throttling: a view takes a click only when its delay has passed since the last one it took. */

private const val DEFAULT_CLICK_DELAY = 600L
private val clickDelays = WeakHashMap<View, Long>()
private val lastClicks = WeakHashMap<View, Long>()

fun View.setClickDelay(delay: Long) {
    clickDelays[this] = delay
}

/** True (and remembered) when this view's delay has passed since the last click it took. */
fun View.canClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClicks[this]
    if (last != null && now - last < (clickDelays[this] ?: DEFAULT_CLICK_DELAY)) return false
    lastClicks[this] = now
    return true
}

/** Runs [block] on the taps that pass this view's click [delay]. */
fun View.safeClick(delay: Long = DEFAULT_CLICK_DELAY, block: () -> Unit) {
    setClickDelay(delay)
    setOnClickListener { if (canClick()) block() }
}
