package com.zendenor.base.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** Screens of other modules that base-level code opens; the host app registers the implementation. */
interface IBaseLauncherProvider : IProvider {
    override fun init(context: Context?) {}

    /** Opens the visitor invite form. */
    fun launchVisitorInviteAty(context: Context, isVisitor: Boolean)
}
