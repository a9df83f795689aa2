package com.zendenor.enterprise

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.app.ARouterUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/* Signs users in on the stand-in server and drives the enterprise screens as they would. */

val app: android.app.Application get() = RuntimeEnvironment.getApplication()

/** Starts the stand-in server and signs [phone] in. */
fun startLoggedIn(phone: String = "13800000011") = AppRun.startServer().also { login(phone) }

fun login(phone: String) {
    AppRun.server.tokens["t$phone"] = phone
    ITokenHelper.saveToken("t$phone")
}

/** The activity that the last navigation started. */
fun <T : Activity> started(): T = AppRun.start(shadowOf(app).nextStartedActivity)

fun <T : Activity> open(path: String): T {
    ARouterUtil.navigation(path, app)
    return started()
}

fun rows(rv: RecyclerView): List<View> {
    AppRun.idle()
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 8000)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}

fun texts(v: View) = AppRun.texts(v)

/** Taps [v] and lets the requests and the delays they show a loading dialog for pass. */
fun click(v: View) {
    v.performClick()
    repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

fun type(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)

fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun confirm() = click(lastDialog().getButton(AlertDialog.BUTTON_POSITIVE))

/** Picks item [index] of the list dialog shown last. */
fun pickItem(index: Int) {
    val list = lastDialog().listView
    list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
    AppRun.idle()
}

fun lastToast(): String? =
    ShadowToast.getLatestToast()?.let { toast -> ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } ?: allTexts(toast.view) }

private fun allTexts(v: View?): String = when (v) {
    is TextView -> v.text.toString()
    is android.view.ViewGroup -> (0 until v.childCount).joinToString("") { allTexts(v.getChildAt(it)) }
    else -> ""
}

/** The park admin's review of authentication [id] on the stand-in server. */
fun audit(id: String, status: Int) = call("PUT", "ent/v1/company-auth/audit", """{"id":"$id","status":$status,"refuseReason":"资料不符"}""")

fun call(method: String, path: String, json: String? = null): String {
    val request = Request.Builder().url(INetHelper.getBaseUrl() + path).header("token", ITokenHelper.getToken())
        .method(method, json?.toRequestBody("application/json".toMediaType())).build()
    return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}
