/*
 * View and context helpers. They cover visibility, finding the lifecycle owner or FragmentActivity
 * behind a context, drawable and text-size lookups, and a column grid in a FlexboxLayout. The two
 * finders unwrap ContextWrapper baseContext links until a match is found; they return null once a
 * context is not a wrapper.
 */
package com.zendenor.utils.ui

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.google.android.flexbox.FlexboxLayout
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
        // Lets a view in a wrapped context, such as a themed wrapper, still reach its activity.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/**
 * Resolved against the application context, not an activity's.
 */
fun @receiver:DrawableRes Int.getDrawable(): Drawable? = ContextCompat.getDrawable(Utils.getApp(), this)

/** VISIBLE when [show], else [hidden] (GONE or INVISIBLE). */
fun View.showOrHide(show: Boolean, hidden: Int = View.GONE) {
    visibility = if (show) View.VISIBLE else hidden
}

fun View.findLifecycleScope(): LifecycleCoroutineScope? = context.findLifecycleScope()

/** The FragmentActivity this view's context belongs to. */
fun View.findFragmentActivity(): FragmentActivity? {
    var context: Context? = context
    while (context != null) {
        if (context is FragmentActivity) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

fun Context.loadDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** Drawable [id] tinted with colour resource [color]. */
fun Context.getTinted(@DrawableRes id: Int, @ColorRes color: Int): Drawable? =
    loadDrawable(id)?.mutate()?.also { DrawableCompat.setTint(it, ContextCompat.getColor(this, color)) }

fun TextView.setSpTextSize(sp: Float) = setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)

/**
 * Returns a new list, so changing it adds or removes no children.
 */
fun ViewGroup.getChildViews(): MutableList<View> = children.toMutableList()

class ItemViewBuilder {
    var columnNum: Float = 4f
    var viewList: List<View> = emptyList()
}

/** Puts the builder's views in this box, [ItemViewBuilder.columnNum] to a row. */
fun FlexboxLayout.addItemView(block: ItemViewBuilder.() -> Unit) {
    val builder = ItemViewBuilder().apply(block)
    builder.viewList.forEach { view ->
        (view.parent as? ViewGroup)?.takeIf { it != this }?.removeView(view)
        // Zero base width with a flex basis of one column's share: a columnNum of 4 gives 0.25, so
        // four views fill a row.
        view.layoutParams = FlexboxLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { flexBasisPercent = 1f / builder.columnNum }
        if (view.parent == null) addView(view)
    }
}
