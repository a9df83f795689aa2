package com.zendenor.chuanyin

import com.zendenor.stub.UserState
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.vm.repository.RegisterRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: the app from its launcher against the stand-in server; writes what the
 * screen shows to target/screenshots/main.png and main.txt and prints the texts. With
 * -Dstart.login=PHONE it first signs PHONE in (password start123) through the app's login.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppRun.startServer()
        System.getProperty("start.login")?.let { phone ->
            UserState.addUser(phone, IUserModuleProviderHelper.encodePassword("start123")!!, "体验用户", 1)
            runBlocking { RegisterRepository().login(phone, "start123").first { it.complete } }
        }
        val activity = AppRun.launch()
        val file = AppRun.screenshot(activity, "main")
        println("screen: $file")
        AppRun.texts(activity).forEach { println("text: $it") }
        AppRun.server.shutdown()
    }
}
