/*
 * Posts two pushes through the helper under Robolectric and reads back what the notification
 * manager holds. Both titles must appear, and the first notification's channel must be high
 * importance with the 工单通知 description. Every notification must auto-cancel, and the latest toast
 * must show the last body. Then notify with id 9 is expected to store both messages in the
 * push_message preferences, the earlier before the later.
 */
package com.zendenor.push.ali.config

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.app.Notification
import com.blankj.utilcode.util.SPUtils
import com.zendenor.base.bean.PushEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aPushShowsOnTheWorkOrderChannelAndIsRecorded() {
        val app = RuntimeEnvironment.getApplication()
        // An immutable PendingIntent on an empty Intent is enough, since the test only inspects
        // what was posted and never fires the tap.
        val open = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        IPushHelper.notification(app, PushEntity("新工单", "3号楼漏水"), 0, open)
        IPushHelper.notification(app, PushEntity("工单催办", "请尽快处理"), 0, open)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        assertEquals(setOf("新工单", "工单催办"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet())
        // Only the first posted notification's channel is checked.
        val channel = manager.getNotificationChannel(posted[0].channelId)
        assertEquals("工单通知" to NotificationManager.IMPORTANCE_HIGH, channel.description to channel.importance)
        assertTrue(posted.all { it.flags and Notification.FLAG_AUTO_CANCEL != 0 })
        assertEquals("请尽快处理", ShadowToast.getTextOfLatestToast())

        IPushHelper.notify(9, PushEntity("新工单", "3号楼漏水"))
        IPushHelper.notify(9, PushEntity("工单催办", "请尽快处理"))
        val records = SPUtils.getInstance("push_message").getString("records")
        // indexOf gives -1 when a text is absent, so this range needs the first body present and
        // placed before the second. For example, indices 10 and 40 pass, while -1 and 40, or 50
        // and 40, fail.
        assertTrue(records.indexOf("3号楼漏水") in 0 until records.indexOf("请尽快处理"))
    }
}
