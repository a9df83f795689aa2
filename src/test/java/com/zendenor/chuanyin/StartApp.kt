package com.zendenor.chuanyin

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: the app from its launcher against the stand-in server; writes what the
 * screen shows to target/screenshots/main.png and main.txt and prints the texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppRun.startServer()
        val activity = AppRun.launch()
        val file = AppRun.screenshot(activity, "main")
        println("screen: $file")
        AppRun.texts(activity).forEach { println("text: $it") }
        AppRun.server.shutdown()
    }
}
