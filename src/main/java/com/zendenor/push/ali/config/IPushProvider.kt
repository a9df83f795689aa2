/*
 * Declares an ARouter provider whose default methods record push messages and build and show
 * notifications, so implementations override only what differs. notification() first requires that
 * notifications are enabled and that a context is present. It then pulls the channel from
 * getNotificationChannel() and the icon from getNotificationSmallIcon(), so overriding either of
 * these also reshapes the default notification. After posting, it hands the same content to
 * NotificationHelper.
 */
package com.zendenor.push.ali.config

import android.app.PendingIntent
import android.content.Context
import androidx.annotation.RawRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alibaba.android.arouter.facade.template.IProvider
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.base.R
import com.zendenor.base.bean.PushEntity
import com.zendenor.base.push.PushMessageHelper
import com.zendenor.base.utils.NotificationHelper
import kotlin.random.Random

interface IPushProvider : IProvider {

    fun appGoMeetingUseUrl(): Boolean = false

    fun getNotificationChannel(context: Context?, rawRes: Int): NotificationUtils.ChannelConfig? {
        // apply sets these fields on the object DEFAULT_CHANNEL_CONFIG refers to and returns that
        // same object. A null config stays null.
        return NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG?.apply {
            setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setVibrationPattern(longArrayOf(500, 500))
            setDescription("工单通知")
            setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
        }
    }

    fun saveMessage(context: Context?, entity: PushEntity) = Unit

    fun notification(context: Context?, entity: PushEntity, @RawRes rawRes: Int, pendingIntent: PendingIntent) {
        if (NotificationUtils.areNotificationsEnabled() && context != null) {
            val channelConfig = getNotificationChannel(context, rawRes)
            // A random id in [0, Int.MAX_VALUE) makes each push a separate entry instead of
            // replacing an earlier one. setAutoCancel dismisses the entry when it is tapped.
            NotificationUtils.notify(Random.nextInt(Int.MAX_VALUE), channelConfig) { builder: NotificationCompat.Builder ->
                builder.setSmallIcon(getNotificationSmallIcon())
                    .setContentTitle(entity.titleText)
                    .setContentText(entity.contentText)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
            }
            // This runs only inside the enabled-and-context check, right after the system
            // notification is posted, with the entity's content text and the same raw resource.
            NotificationHelper.showNotification(context, entity.contentText, rawRes)
        }
    }

    /**
     * The default only records the message, passing type through unchanged.
     */
    fun notify(type: Int, entity: PushEntity) {
        PushMessageHelper.recordMessage(type, entity)
    }

    fun getNotificationSmallIcon(): Int = R.mipmap.ic_lzm_icon_applogo_y256
}
