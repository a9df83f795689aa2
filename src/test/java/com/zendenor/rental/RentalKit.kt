/*
 * Shared steps for the rental tests. Signing in maps a fixed token to a phone number on the stub
 * server and saves the same token in the app, so app requests and call() act as one user. Rows are
 * made readable by laying out a RecyclerView by hand, and texts are read from rows, the newest
 * dialog and the latest toast. reserve() chains these: clock step, plus taps, reserve tap, then
 * confirm on the dialog it opens.
 */
package com.zendenor.rental

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.rental.ui.ArticleRentalAty
import com.zendenor.stub.StubServer
import com.zendenor.utils.app.ARouterUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Signs a user in on the stand-in server and drives the rental screens as that user. */
object RentalKit {
    private const val TOKEN = "rental-test-token"

    /**
     * The server's token map links TOKEN to the phone number; saving TOKEN makes the app send it.
     */
    fun startLoggedIn(): StubServer = AppRun.startServer().also {
        it.tokens[TOKEN] = "13800000001"
        ITokenHelper.saveToken(TOKEN)
    }

    /** Opens the rental screen by its route, as the menu does. */
    fun openRental(): ArticleRentalAty {
        val app = RuntimeEnvironment.getApplication()
        ARouterUtil.getRouter().build("/rental/ArticleRentalAty").navigation(app)
        // Router navigation only records the start intent; AppRun.start launches the recorded one.
        return AppRun.start(shadowOf(app).nextStartedActivity)
    }

    fun rows(rv: RecyclerView): List<View> {
        // Measures and lays out at a fixed 1080 by 8000 px so rows get bound as children without a
        // window. Rows past 8000 px of total height would not be returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun myRentals(a: ArticleRentalAty) = rows(a.findViewById(R.id.rvMyRental))

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Takes the most recently added DialogFragment; last() throws if none is attached.
     */
    fun dialog(a: FragmentActivity): View =
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    /** Picks [count] of goods row [index] and confirms the reservation. */
    fun reserve(a: ArticleRentalAty, index: Int, count: Int) {
        // Moves the clock a second before each reservation. A count of 1 means zero plus taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        AppRun.idle()
        val row = rows(a.findViewById(R.id.rvGoods))[index]
        repeat(count - 1) { row.findViewById<View>(R.id.tvPlus).performClick() }
        row.findViewById<View>(R.id.tvReserve).performClick()
        AppRun.idle()
        dialog(a).findViewById<View>(R.id.tvConfirm).performClick()
        AppRun.idle(40)
    }

    /**
     * Falls back to a custom toast view when the toast has no plain text. texts() joins every
     * TextView under it depth first, so two views reading 库存 and 不足 give 库存不足.
     */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } ?: texts(ShadowToast.getLatestToast()?.view)

    private fun texts(v: View?): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).mapNotNull { texts(v.getChildAt(it)) }.joinToString("")
        else -> null
    }

    /** A call to the stand-in server as another device of the same user would make it. */
    fun call(method: String, path: String, json: String? = null): String {
        val body = json?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(INetHelper.getBaseUrl() + path).header("token", TOKEN).method(method, body).build()
        // Blocking call on the test thread. The body string is returned for any status code, and
        // use closes the response.
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }
}
