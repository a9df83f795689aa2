package com.zendenor.enterprise.ui

/** Confirming leaves the invite form. */
class QuitConfirmListener(private val activity: VisitorInviteSDZHActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.finish()
        return true
    }
}
