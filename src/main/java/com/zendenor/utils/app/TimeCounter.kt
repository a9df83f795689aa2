package com.zendenor.utils.app

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts [total] ms down on the main thread: [onTick] gets the time left every [interval] ms
 * (first right after [start]), then [onFinish] once it is up. A [total] past the clock's range
 * never finishes.
 */
class TimeCounter(
    private val total: Long,
    private val interval: Long,
    private val onTick: ((Long) -> Unit)?,
    private val onFinish: (() -> Unit)?
) {
    private val handler = Handler(Looper.getMainLooper())
    private var end = 0L
    private val tick = object : Runnable {
        override fun run() {
            val left = end - SystemClock.elapsedRealtime()
            if (left <= 0) {
                onFinish?.invoke()
                return
            }
            onTick?.invoke(left)
            handler.postDelayed(this, minOf(interval, left))
        }
    }

    fun start() {
        cancel()
        val now = SystemClock.elapsedRealtime()
        end = if (total > Long.MAX_VALUE - now) Long.MAX_VALUE else now + total
        handler.post(tick)
    }

    fun cancel() = handler.removeCallbacks(tick)
}
