package com.zendenor.utils.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/** A row holder that keeps the row's item and caches the child views looked up. */
open class MyBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val viewCache = HashMap<Int, View>()
    private var bean: T? = null

    fun getViewCache(): MutableMap<Int, View> = viewCache

    /** The item this row shows. */
    fun getBean(): T? = bean

    fun setText(@IdRes id: Int, text: CharSequence?) {
        val view = viewCache[id] ?: itemView.findViewById<View>(id)?.also { viewCache[id] = it }
        (view as? TextView)?.text = text
    }

    open fun bind(t: T, position: Int, payload: String?) {
        bean = t
    }
}
