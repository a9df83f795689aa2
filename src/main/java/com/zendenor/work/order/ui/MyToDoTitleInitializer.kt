/*
 * Supplies a title by looking up the base_my_to_do string resource on each call.
 */
package com.zendenor.work.order.ui

import com.zendenor.utils.app.getResString
import com.zendenor.work.order.R

class MyToDoTitleInitializer : (() -> String) {
    override fun invoke(): String {
        return getResString(R.string.base_my_to_do)
    }
}
