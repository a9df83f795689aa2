package com.zendenor.work.order

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.zendenor.base.work.order.OrderKit
import com.zendenor.chuanyin.AppRun
import com.zendenor.stub.OrderState
import com.zendenor.stub.OrderTask
import com.zendenor.stub.StubServer
import com.zendenor.utils.app.ARouterUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A signed-in user with stored tickets, and the steps of the work-order list and handler screens. */
object TodoKit {
    fun start(): StubServer = AppRun.startServer().also { OrderKit.signIn() }

    /** A ticket [sn] of type 101 报修 / 102 保洁 in [region], created [age] ms ago. */
    fun ticket(sn: String, status: Int, type: Int = 101, region: Int = 2, age: Long = 0): OrderTask =
        OrderTask("ticket", sn, type, if (type == 101) "报修" else "保洁", null, region, OrderKit.PHONE, System.currentTimeMillis() - age)
            .also { it.status = status; OrderState.tasks += it }

    /** Opens [path] as a menu or a detail screen would, with the extras [with] puts. */
    fun <T : Activity> open(path: String, with: Postcard.() -> Unit = {}): T {
        val app = RuntimeEnvironment.getApplication()
        ARouterUtil.getRouter().build(path).apply(with).navigation(app)
        return AppRun.start<T>(shadowOf(app).nextStartedActivity).also { AppRun.idle(40) }
    }

    fun rows(rv: RecyclerView, height: Int = 20000): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun texts(rows: List<View>, id: Int) = rows.map { it.findViewById<TextView>(id).text.toString() }

    /** Scrolls a short list to its end, as a finger would, and waits for the next page. */
    fun scrollToEnd(rv: RecyclerView) {
        rows(rv, 600)
        rv.scrollBy(0, 100000)
        AppRun.idle(40)
    }

    /** Taps item [text] of the list dialog on top. */
    fun chooseInDialog(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list: ListView = dialog.listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(null, index, index.toLong())
        AppRun.idle(40)
    }

    fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
