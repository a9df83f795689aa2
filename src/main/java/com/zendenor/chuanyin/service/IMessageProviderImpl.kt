/*
 * Registers under an ARouter path with fixed answers: init does nothing, isDefaultEnabled is true,
 * and messageType is 9.
 */
package com.zendenor.chuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.message.config.IMessageProvider

@Route(path = "/message_host/imessageproviderimpl")
class IMessageProviderImpl : IMessageProvider {

    override fun init(context: Context?) {
    }

    override fun isDefaultEnabled(): Boolean {
        return true
    }

    override fun messageType(): Int {
        return 9
    }

}
