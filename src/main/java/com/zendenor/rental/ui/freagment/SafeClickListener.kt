/*
 * Wraps a click listener so that onClicked runs only when the wrapped view's canClick check
 * passes.
 */
package com.zendenor.rental.ui.freagment

import android.view.View
import com.zendenor.utils.ui.canClick

/**
 * 点击事件装饰器
 */
abstract class SafeClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (view.canClick()) {
            onClicked(v!!)
        }
    }

    abstract fun onClicked(v: View)
}
