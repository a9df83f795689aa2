/*
 * Tests rental row rules by binding four records straight into the adapter and advancing the main
 * looper. Pay countdowns run down to 已超时, which disables the row, its button and cancel. clear()
 * stops the ticking, and a feature flag swaps the pay button for the QR label. The second test
 * goes through the server. With the deposit flow on, confirming goods row 2 only toasts and adds
 * nothing. With isDepositEnabled off, confirming adds one awaiting-payment row.
 */
package com.zendenor.rental

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.rental.RentalKit.dialog
import com.zendenor.rental.RentalKit.myRentals
import com.zendenor.rental.RentalKit.text
import com.zendenor.rental.adapter.MyRentalAdapter
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RentalRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper work due within the given simulated seconds; tick(0) runs only what is due
     * now.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun rowsShowStatusColourCancelAndPayCountdownUntilTimeout() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = MyRentalAdapter(host)
        // A detached RecyclerView with a linear layout manager is enough for RentalKit.rows to lay
        // out and bind rows.
        val rv = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
        // payRemainTime is in seconds: 2 shows as 00:02 and 100 as 01:40.
        adapter.refreshData(listOf(
            RentalRecordInfoEntity("a", 0, "待支付", reserveGoodsName = "充电宝", payRemainTime = 2),
            RentalRecordInfoEntity("b", 2, "待归还", reserveGoodsName = "雨伞"),
            RentalRecordInfoEntity("c", 4, "已完成", reserveGoodsName = "推车"),
            RentalRecordInfoEntity("d", 0, "待支付", reserveGoodsName = "相机", payRemainTime = 100)
        ), true)
        tick(0)
        var rows = RentalKit.rows(rv)
        assertEquals(listOf("去支付(00:02)", "出示二维码", "出示二维码", "去支付(01:40)"), rows.map { text(it, R.id.tvShowQr) })
        // Only the 待归还 row is expected in color_f5984e; the others, 已完成 included, use c4.
        assertEquals(listOf(R.color.c4, R.color.color_f5984e, R.color.c4, R.color.c4).map { app.getColor(it) },
            rows.map { it.findViewById<TextView>(R.id.tvStatus).currentTextColor })
        // In this set, cancel is hidden only for the 待归还 row.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.tvCancel).visibility })

        // After three seconds, row a's 2 s have run out, giving 已超时, and row d has gone from 100
        // to 97 s, giving 01:37.
        tick(3)
        rows = RentalKit.rows(rv)
        assertEquals("已超时", text(rows[0], R.id.tvShowQr))
        assertFalse(rows[0].findViewById<View>(R.id.tvShowQr).isEnabled || rows[0].findViewById<View>(R.id.tvCancel).isEnabled)
        assertEquals("去支付(01:37)", text(rows[3], R.id.tvShowQr))
        // Clicking a timed-out row must disable it and start no screen.
        rows[0].performClick()
        assertFalse(rows[0].isEnabled)
        assertNull(shadowOf(host).nextStartedActivity)
        // Rebinding the same holder with position 1, the 待归还 record, must turn the row back on, so
        // binding resets what a timeout left disabled.
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(rv.getChildViewHolder(rows[0]), 1)
        assertTrue(rows[0].isEnabled)

        // After clear(), two more seconds leave row d at 01:37, so the countdown is expected to
        // have stopped.
        adapter.clear()
        tick(2)
        assertEquals("去支付(01:37)", text(RentalKit.rows(rv)[3], R.id.tvShowQr))
        // With isRentalPayEnabled off, a rebind shows 出示二维码 instead of the pay countdown on an
        // unpaid row.
        IBaseHelper.setFlag("isRentalPayEnabled", false)
        adapter.notifyDataSetChanged()
        assertEquals("出示二维码", text(RentalKit.rows(rv)[3], R.id.tvShowQr))
    }

    @Test
    fun confirmOpensTheDepositPageWhenADepositIsDueElseReserves() {
        val server = RentalKit.startLoggedIn()
        val a = RentalKit.openRental()
        // Goods row 2 is expected to need a deposit; with the deposit flow on, confirming toasts
        // 功能暂未开放 and adds no rental.
        RentalKit.reserve(a, 2, 1)
        assertEquals("功能暂未开放", RentalKit.lastToast())
        assertEquals(0, myRentals(a).size)

        IBaseHelper.setFlag("isDepositEnabled", false)
        tick(1)
        RentalKit.rows(a.findViewById(R.id.rvGoods))[2].findViewById<View>(R.id.tvReserve).performClick()
        // Lays the goods list out again and runs due work before the dialog is read.
        RentalKit.rows(a.findViewById(R.id.rvGoods))
        tick(0)
        // The confirm dialog's tvPhone field is expected to read 5 for this goods row.
        assertEquals("5", text(dialog(a), R.id.tvPhone))
        dialog(a).findViewById<View>(R.id.tvConfirm).performClick()
        com.zendenor.chuanyin.AppRun.idle(40)
        assertEquals(listOf("婴儿推车" to "待支付"), myRentals(a).map { text(it, R.id.tvName) to text(it, R.id.tvStatus) })
        // The server is started inside this test, so it is shut down here rather than in an After
        // method.
        server.shutdown()
    }
}
