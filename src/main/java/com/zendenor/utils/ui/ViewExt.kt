package com.zendenor.utils.ui

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The lifecycle scope of the activity (or other lifecycle owner) this context belongs to. */
fun Context.findLifecycleScope(): LifecycleCoroutineScope? {
    var context: Context? = this
    while (context != null) {
        if (context is LifecycleOwner) return context.lifecycleScope
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

fun @receiver:DrawableRes Int.getDrawable(): Drawable? = ContextCompat.getDrawable(Utils.getApp(), this)
