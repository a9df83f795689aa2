/*
 * Supplies a fixed, hard-coded title string each time it is called.
 */
package com.zendenor.work.order.ui

class DispatchTitleInitializer : (() -> String) {
    override fun invoke(): String {
        return "我的分发"
    }
}
