package com.zendenor.entrance.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The host's settings for the entrance module; this app keeps every default. */
interface IEntranceProvider : IProvider {
    override fun init(context: Context?) {
    }
}
