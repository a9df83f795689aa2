package com.zendenor.utils.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** A list adapter over [dataList]; subclasses make the rows, [onItemBind] fills them. */
abstract class MyBaseAdapter<T>(val context: Context) : RecyclerView.Adapter<MyBaseViewHolder<T>>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val dataList: MutableList<T> = ArrayList()

    /** Runs after each row is bound, with the row, its item and position. */
    var onItemBind: ((MyBaseViewHolder<T>, T, Int) -> Unit)? = null

    abstract fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T>

    /** Replaces the rows with [list], or appends it when [clear] is false. */
    fun refreshData(list: List<T>, clear: Boolean = true) {
        if (clear) dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    private val delegates = ArrayList<ItemViewDelegate<T>>()

    /** Rows that [delegate] is for are made by it; the others by [convertHolder]. */
    fun addItemViewDelegate(delegate: ItemViewDelegate<T>) {
        delegate.adapter = this
        delegates += delegate
    }

    override fun getItemViewType(position: Int): Int = delegates.indexOfFirst { it.isForViewType(dataList[position], position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<T> =
        delegates.getOrNull(viewType)?.convertHolder(parent) ?: convertHolder(parent)

    /** One kind of row of a [MyBaseAdapter]. */
    abstract class ItemViewDelegate<T> {
        lateinit var adapter: MyBaseAdapter<T>
        val inflater: LayoutInflater get() = adapter.inflater

        abstract fun convertHolder(parent: ViewGroup): MyBaseViewHolder<T>

        abstract fun isForViewType(t: T, position: Int): Boolean
    }

    override fun onBindViewHolder(holder: MyBaseViewHolder<T>, position: Int) {
        val item = dataList[position]
        holder.bind(item, position, null)
        onItemBind?.invoke(holder, item, position)
    }
}
