package com.zendenor.chuanyin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zendenor.net.config.INetHelper
import com.zendenor.stub.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Starts the app as a launcher tap would, against a fresh stand-in server, and reads the screen. */
object AppRun {
    lateinit var server: StubServer

    fun startServer(): StubServer {
        server = StubServer()
        INetHelper.setBaseUrl(server.start())
        return server
    }

    /** Launches the manifest's launcher activity. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** Lets the main thread and the requests on other threads finish. */
    fun idle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** Idles until [done] holds, for a bounded number of rounds. */
    fun idleUntil(done: () -> Boolean) {
        repeat(250) { if (done()) return; idle(1) }
    }

    /** The main screen's own tab bar (tab bars inside its pages share its id). */
    fun mainTabs(activity: Activity): TabLayout = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        .let { root -> (0 until root.childCount).map(root::getChildAt).filterIsInstance<TabLayout>().single() }

    /** The texts of the visible text views, top to bottom as the tree holds them. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Writes a PNG of the screen and its texts under target/screenshots. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File(System.getProperty("start.output") ?: "target/screenshots").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.txt").writeText(texts(activity).joinToString("\n"))
        return File(dir, "$name.png")
    }
}
