/*
 * Drives the rental screens end to end against a stub server where the user is already signed in.
 * Reserving goods fills the my-rentals list with status text, colours and a running pay countdown.
 * The QR dialog, detail screen and cancel flow are then checked, including a cancel that loses a
 * race with a direct server call. The handle-detail fragment loads a reservation by id or by
 * scanned code, and submitting closes it. JUnit builds a new instance per test, so each test gets
 * its own server from the field initializer, and stop() shuts it down.
 */
package com.zendenor.rental

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.chuanyin.AppRun
import com.zendenor.rental.RentalKit.call
import com.zendenor.rental.RentalKit.dialog
import com.zendenor.rental.RentalKit.myRentals
import com.zendenor.rental.RentalKit.text
import com.zendenor.rental.ui.ApplyDetailAty
import com.zendenor.rental.ui.HandleSubmitAty
import com.zendenor.rental.ui.freagment.HandleDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RentalFlowTest {
    private val server = RentalKit.startLoggedIn()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.shutdown()

    /**
     * Takes the first mm:ss pair from the pay button text and converts it to seconds; for example,
     * 去支付(14:58) gives 14*60+58 = 898. Throws when the text has no such pair.
     */
    private fun seconds(row: View) = Regex("(\\d+):(\\d+)").find(text(row, R.id.tvShowQr))!!.groupValues.let { it[1].toInt() * 60 + it[2].toInt() }

    @Test
    fun rentingTwoGoodsShowsThemInMyRentalsWithStatusesAndACountdown() {
        val a = RentalKit.openRental()
        // Goods row 0 with count 2, then row 1 with count 1; each reserve moves the simulated
        // clock a second forward first.
        RentalKit.reserve(a, 0, 2)
        RentalKit.reserve(a, 1, 1)
        val rows = myRentals(a)
        assertEquals(listOf("充电宝", "折叠雨伞"), rows.map { text(it, R.id.tvName) })
        assertEquals(listOf("待支付", "待领取"), rows.map { text(it, R.id.tvStatus) })
        // The awaiting-payment row is expected in c4, the awaiting-pick-up row in c1.
        assertEquals(listOf(app.getColor(R.color.c4), app.getColor(R.color.c1)), rows.map { it.findViewById<TextView>(R.id.tvStatus).currentTextColor })
        assertEquals("出示二维码", text(rows[1], R.id.tvShowQr))
        assertTrue(text(rows[0], R.id.tvShowQr).startsWith("去支付("))
        val before = seconds(rows[0])
        // The fresh countdown must read between 14:50 and 15:00.
        assertTrue(before in 890..900)
        // Runs the main looper for three simulated seconds. The rows are read again, and a drop of
        // 2 or 3 seconds is accepted, since a tick need not line up with the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(before - seconds(myRentals(a)[0]) in 2..3)
        assertTrue(text(RentalKit.rows(a.findViewById(R.id.rvGoods))[0], R.id.tvGoodsInfo).endsWith("库存 3"))

        // Asking for 3 of row 1 is expected to toast 库存不足 and add no row.
        RentalKit.reserve(a, 1, 3)
        assertEquals("库存不足", RentalKit.lastToast())
        assertEquals(2, myRentals(a).size)
    }

    @Test
    fun qrDialogShowsThePickUpDataAndCancelRemovesTheRowOrShowsTheFailure() {
        val a = RentalKit.openRental()
        RentalKit.reserve(a, 0, 1)
        RentalKit.reserve(a, 1, 1)
        // The awaiting-payment row only toasts on click; the awaiting-pick-up row opens the detail
        // screen.
        myRentals(a)[0].performClick()
        AppRun.idle()
        assertEquals("功能暂未开放", RentalKit.lastToast())
        myRentals(a)[1].performClick()
        // Robolectric records the start intent without running it, so the next started intent is
        // launched by hand.
        val detail = AppRun.start<ApplyDetailAty>(shadowOf(a).nextStartedActivity).window.decorView
        assertEquals(listOf("待领取", "折叠雨伞"), listOf(R.id.tvStatus, R.id.tvThingName).map { text(detail, it) })
        myRentals(a)[1].findViewById<View>(R.id.tvShowQr).performClick()
        AppRun.idle(40)
        val qr = dialog(a)
        assertEquals(listOf("领取码", "请向工作人员出示二维码领取物品", "折叠雨伞", "领取数量", "1", "领取地点", "A栋一楼服务台"),
            listOf(R.id.tvTitle, R.id.tvSubTitle, R.id.tvName, R.id.tvCountTitle, R.id.tvCount, R.id.tvAddressTitle, R.id.tvAddress).map { text(qr, it) })
        val ivQr = qr.findViewById<ImageView>(R.id.ivReleaseQr)
        // The QR image must be drawn, and its content description must carry the LEASE- code.
        assertTrue(ivQr.drawable != null && ivQr.contentDescription.startsWith("LEASE-"))
        qr.findViewById<View>(R.id.ivClose).performClick()
        AppRun.idle()

        myRentals(a)[0].findViewById<View>(R.id.tvCancel).performClick()
        AppRun.idle()
        assertEquals("充电宝", text(dialog(a), R.id.tvName))
        // Cancelling the awaiting-payment row shows a dialog with its price tip visible.
        assertEquals(View.VISIBLE, dialog(a).findViewById<View>(R.id.tvPriceTipDesc).visibility)
        dialog(a).findViewById<View>(R.id.tvConfirm).performClick()
        AppRun.idle(40)
        assertEquals(listOf("折叠雨伞"), myRentals(a).map { text(it, R.id.tvName) })

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        myRentals(a)[0].findViewById<View>(R.id.tvCancel).performClick()
        AppRun.idle()
        // The remaining reservation is cancelled straight on the server after the cancel dialog is
        // open but before it is confirmed, so the app's own cancel then fails.
        val id = JsonParser.parseString(call("GET", "lease/v1/app/reserve/mine")).asJsonObject["data"].asJsonArray[0].asJsonObject["id"].asString
        call("PUT", "lease/v1/app/reserve/cancel", "{\"id\":\"$id\"}")
        dialog(a).findViewById<View>(R.id.tvConfirm).performClick()
        AppRun.idle(40)
        assertEquals("预约不存在或已取消", RentalKit.lastToast())
        // On failure the dialog stays open and the row stays in the list.
        assertTrue(a.supportFragmentManager.fragments.any { it is DialogFragment })
        assertEquals(1, myRentals(a).size)
    }

    @Test
    fun handleDetailLoadsByIdAndByScanAndSubmittingClosesIt() {
        // Reserves through the API and returns the data object; its id and qrCodeInfo feed the
        // loads below.
        fun reserve(count: Int) = JsonParser.parseString(call("POST", "lease/v1/app/reserve", "{\"goodsId\":\"g1\",\"positionId\":\"p1\",\"count\":$count}"))
            .asJsonObject["data"].asJsonObject
        val first = reserve(1)
        val second = reserve(2)
        // A bare FragmentActivity host passes no reservation, so the first load is expected to end
        // in FAILURE.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HandleDetailFragment.newInstance(host)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AppRun.idle(40)
        assertEquals(MultipleStatusLayout.FAILURE, fragment.statusLayout.currentType)

        fragment.refreshView(first["id"].asString)
        AppRun.idle(40)
        val root = fragment.requireView()
        assertEquals(listOf("待领取", "折叠雨伞", "1"), listOf(R.id.tvStatus, R.id.tvThingName, R.id.tvNum).map { text(root, it) })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rlBtn).visibility)

        // An unknown LEASE- code must put 无效的二维码 on screen. showError is then called directly from
        // the content state to check that it switches to FAILURE.
        fragment.refreshContent(QrcodeBean("LEASE-unknown"))
        AppRun.idle(40)
        assertTrue("无效的二维码" in AppRun.texts(host))
        fragment.statusLayout.showContent()
        fragment.showError()
        assertEquals(MultipleStatusLayout.FAILURE, fragment.statusLayout.currentType)

        fragment.refreshContent(QrcodeBean(second["qrCodeInfo"].asString))
        // Waits until the scanned reservation's count appears, rather than idling a fixed number
        // of passes.
        AppRun.idleUntil { text(root, R.id.tvNum) == "2" }
        assertEquals("2", text(root, R.id.tvNum))
        root.findViewById<View>(R.id.tvHandle).performClick()
        val submit = AppRun.start<HandleSubmitAty>(shadowOf(host).nextStartedActivity)
        assertEquals("确认发放物品", text(submit.window.decorView, R.id.tvHandleAction))
        submit.findViewById<View>(R.id.tvSubmit).performClick()
        AppRun.idle(40)
        // Submitting must finish both the submit screen and the host, and the server must then
        // report the reservation as 待归还.
        assertTrue(submit.isFinishing && host.isFinishing)
        assertTrue(call("GET", "lease/v1/app/handle/" + second["id"].asString).contains("\"statusDesc\":\"待归还\""))
    }
}
