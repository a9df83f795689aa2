/*
 * Forwards room display and feature-flag calls to an IBaseRoomProvider found through ARouter at
 * /base_room_host/IMeetingRoomProviderImpl. The lookup runs once on first use, and its result is
 * kept, even when it is null. Every override calls the found implementation, or the interface
 * default when none was found.
 */
package com.zendenor.base.room.config

import android.widget.TextView
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.TopDetailsBean
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppForegroundChecker
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.logE
import kotlin.LazyThreadSafetyMode

object IBaseRoomInfoProviderHelper : IBaseRoomProvider {
    /**
     * A failed cast or a thrown exception leaves p null. That is logged and, while the app is in
     * the foreground, shown in a message dialog. Because lazy caches the result, this happens only
     * once. A null router gives null with no log.
     */
    private val impl: IBaseRoomProvider? by lazy(mode = LazyThreadSafetyMode.NONE) {
        ARouterUtil.getRouter()?.let { arouter ->
            var p: IBaseRoomProvider? = null
            try {
                p = arouter.build("/base_room_host/IMeetingRoomProviderImpl")
                    .navigation() as? IBaseRoomProvider
            } catch (e: Exception) {
            }
            if (p == null) {
                val content = "没有找到${IBaseRoomProvider::class.java.simpleName}的实现类"
                logE(content, ARouterUtil.getTag())
                if (AppForegroundChecker.isForeground()) {
                    MessageDialogs.showMessage(null, content)
                }
            }
            p
        }
    }

    override fun setRoomType(textView: TextView, data: TopDetailsBean?) {
        // The elvis reaches super only when impl is null, because impl's calls return a non-null
        // Unit or Boolean. So the default never runs in addition to the implementation.
        impl?.setRoomType(textView, data) ?: super.setRoomType(textView, data)
    }

    override fun setItemMeetingPrice(textView: TextView, bean: MeetingListBean) {
        impl?.setItemMeetingPrice(textView, bean) ?: super.setItemMeetingPrice(textView, bean)
    }

    override fun appIsCqchuanyin(): Boolean {
        return impl?.appIsCqchuanyin() ?: super.appIsCqchuanyin()
    }

    override fun showCallPhoneIcon(): Boolean {
        return impl?.showCallPhoneIcon() ?: super.showCallPhoneIcon()
    }

    override fun setItemMeetingPrice2(textView: TextView, bean: ResourceMngListBean) {
        impl?.setItemMeetingPrice2(textView, bean) ?: super.setItemMeetingPrice2(textView, bean)
    }

}
