package com.zendenor.user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.chuanyin.AppRun
import com.zendenor.user.config.IUserModuleProviderHelper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Steps a user takes on the login screens, for the tests of this package. */
object UserTestKit {
    const val MAIN = "com.zendenor.scaffold.ui.MainActivity"
    val app get() = RuntimeEnvironment.getApplication()

    /** The password as the app sends it. */
    fun enc(password: String) = IUserModuleProviderHelper.encodePassword(password)!!

    /** Opens the screen of ARouter [path], as a navigation to it would. */
    fun <T : Activity> open(path: String): T =
        ARouter.getInstance().build(path).let { LogisticsCenter.completion(it); AppRun.start(Intent(app, it.destination)) }

    /** Opens the screen that [from] started last. */
    fun <T : Activity> next(from: Activity): T = AppRun.start(shadowOf(from).nextStartedActivity)

    fun nextClass(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the view once the click delay is over. */
    fun Activity.tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
        AppRun.idle(40)
    }

    /** Taps the span of [id]'s text that reads [text]. */
    fun Activity.tapSpan(id: Int, text: String) {
        val view = findViewById<TextView>(id)
        val spanned = view.text as Spanned
        val start = spanned.toString().indexOf(text)
        spanned.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(view)
        AppRun.idle()
    }

    /** The message of the dialog on top, or null. */
    fun dialogText(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun toastText(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString() } ?: ShadowToast.getTextOfLatestToast()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
