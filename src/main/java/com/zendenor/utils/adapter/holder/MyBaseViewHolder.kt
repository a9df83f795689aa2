package com.zendenor.utils.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/** A row holder that keeps the row's item and caches the child views looked up. */
open class MyBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val viewCache = HashMap<Int, View>()

    /** The item this row shows, and its position. */
    var item: T? = null
    var itemPosition = RecyclerView.NO_POSITION

    fun getViewCache(): MutableMap<Int, View> = viewCache

    fun getBean(): T? = item

    /** The item as [E], or null when it is another type. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getItemAs")
    fun <E> getItem(): E? = item as? E

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getViewById(@IdRes id: Int): V? =
        (viewCache[id] ?: itemView.findViewById<View>(id)?.also { viewCache[id] = it }) as V?

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getViewById<TextView>(id)?.text = text
    }

    open fun bind(t: T, position: Int, payload: String?) {
        item = t
    }
}
