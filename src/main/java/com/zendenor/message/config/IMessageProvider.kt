package com.zendenor.message.config

import com.alibaba.android.arouter.facade.template.IProvider

/** The host's settings for the message module. */
interface IMessageProvider : IProvider {
    /** Whether the message centre is on without further setup. */
    fun isDefaultEnabled(): Boolean

    /** The message type the host's messages are filed under. */
    fun messageType(): Int
}
