package com.zendenor.utils.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** A list of one row layout: [initHolder] once per row view, [bindHolder] per item and payload. */
abstract class SingleAdapterAbs<T>(val context: Context, @LayoutRes private val layoutId: Int) :
    RecyclerView.Adapter<MyBaseViewHolder<T>>() {

    /** An adapter whose rows [createItemView] makes. */
    constructor(context: Context) : this(context, 0)

    /** The row view when no row layout is given. */
    open fun createItemView(): View = View(context)

    val dataList: MutableList<T> = ArrayList()

    abstract fun MyBaseViewHolder<T>.initHolder()

    abstract fun MyBaseViewHolder<T>.bindHolder(item: T, position: Int, payload: String?)

    /** Shows [list] instead of the rows so far when [isRefresh], else after them. */
    fun refreshData(list: List<T>?, isRefresh: Boolean) {
        if (isRefresh) dataList.clear()
        dataList.addAll(list.orEmpty())
        notifyDataSetChanged()
    }

    fun refreshItem(index: Int, payload: String) = notifyItemChanged(index, payload)

    fun removeData(t: T) {
        val index = dataList.indexOf(t)
        if (index < 0) return
        dataList.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<T> =
        MyBaseViewHolder<T>(if (layoutId == 0) createItemView() else LayoutInflater.from(context).inflate(layoutId, parent, false))
            .apply { initHolder() }

    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        val item = dataList[position]
        val payload = payloads.firstOrNull() as? String
        holder.bind(item, position, payload)
        holder.bindHolder(item, position, payload)
    }
}
