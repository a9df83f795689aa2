package com.zendenor.utils.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * A list adapter over [dataList]; subclasses make the rows, or the [ItemViewDelegate] added for an
 * item's type does; [onItemBind] fills them.
 */
abstract class MyBaseAdapter<T>(val context: Context) : RecyclerView.Adapter<MyBaseViewHolder<T>>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val dataList: MutableList<T> = ArrayList()

    /** Runs after each row is bound, with the row, its item and position. */
    var onItemBind: ((MyBaseViewHolder<T>, T, Int) -> Unit)? = null

    private val delegates = ArrayList<ItemViewDelegate<T>>()

    abstract fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T>

    /** The rows of the items [delegate] is for come from it. */
    fun addDelegate(delegate: ItemViewDelegate<T>) = apply {
        delegate.adapter = this
        delegates += delegate
    }

    /** Replaces the rows with [list], or appends it when [clear] is false. */
    fun refreshData(list: List<T>, clear: Boolean = true) {
        if (clear) dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = delegates.indexOfFirst { it.isForViewType(dataList[position], position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<T> =
        delegates.getOrNull(viewType)?.convertHolder(parent) ?: convertHolder(parent)

    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    /** A String payload (from notifyItemChanged) reaches the row's bind. */
    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        val item = dataList[position]
        holder.bind(item, position, payloads.firstOrNull() as? String)
        onItemBind?.invoke(holder, item, position)
    }

    /** Makes and picks the rows of one kind of item. */
    abstract class ItemViewDelegate<T> {
        lateinit var adapter: MyBaseAdapter<T>
        val inflater: LayoutInflater get() = adapter.inflater

        abstract fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T>

        abstract fun isForViewType(t: T, position: Int): Boolean
    }
}
