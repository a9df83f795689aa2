/*
 * Forwards each push operation to an IPushProvider that ARouter looks up on first use, and uses
 * the interface's own default bodies when that lookup yields nothing. Callers talk only to this
 * singleton, so swapping the registered provider changes push behaviour without touching call
 * sites.
 */
package com.zendenor.push.ali.config

import android.app.PendingIntent
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.base.bean.PushEntity

object IPushHelper : IPushProvider {

    // Each call goes to this provider when one is registered, otherwise to the interface defaults
    private val implDelegate = lazy { ARouter.getInstance().navigation(IPushProvider::class.java) }

    /**
     * The first read runs the single ARouter lookup, and later reads reuse the cached result, even
     * a null one.
     */
    private val impl: IPushProvider?
        get() = implDelegate.value

    override fun appGoMeetingUseUrl(): Boolean = impl?.appGoMeetingUseUrl() ?: super.appGoMeetingUseUrl()

    override fun init(context: Context?) {
    }

    /**
     * The result is nullable here, so the default channel is also used when a registered provider
     * returns null. For the Unit and Boolean methods the fallback runs only when no provider
     * exists.
     */
    override fun getNotificationChannel(context: Context?, rawRes: Int): NotificationUtils.ChannelConfig? =
        impl?.getNotificationChannel(context, rawRes)
            ?: super.getNotificationChannel(context, rawRes)

    override fun saveMessage(context: Context?, entity: PushEntity) {
        impl?.saveMessage(context, entity) ?: super.saveMessage(context, entity)
    }

    override fun notification(context: Context?, entity: PushEntity, rawRes: Int, pendingIntent: PendingIntent) {
        impl?.notification(context, entity, rawRes, pendingIntent)
            ?: super.notification(context, entity, rawRes, pendingIntent)
    }

    override fun notify(type: Int, entity: PushEntity) {
        impl?.notify(type, entity) ?: super.notify(type, entity)
    }

    override fun getNotificationSmallIcon(): Int =
        impl?.getNotificationSmallIcon() ?: super.getNotificationSmallIcon()
}
