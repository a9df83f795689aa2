/*
 * Holds the items behind a wheel, optionally narrowed to an index range. setData replaces the full
 * list, and setRange copies a slice into a separate, lazily created list. dataList, itemCount and
 * getItem read that slice only while a range is set and the wheel is not cyclic. Subclasses supply
 * each item's text.
 */
package com.zyyoona7.wheel.data

/**
 * 滚轮的数据源
 */
abstract class WheelDataSource<T> @JvmOverloads constructor(list: List<T>? = null) {

    private var isRangeData = false
    var isCyclic = false

    private val items = ArrayList<T>()

    private val rangeDataLazy = lazy { ArrayList<T>() }

    private val rangeDataList: MutableList<T>
        get() {
            return rangeDataLazy.value
        }

    val dataList: List<T>
    get() {
        return if (!isCyclic && isRangeData) rangeDataList else items
    }

    val itemCount: Int
    get() {
        return if (!isCyclic && isRangeData) {
            rangeDataList.size
        } else {
            items.size
        }
    }

    /**
     * Always the full list size, whatever range is set.
     */
    val dataSize: Int
        get() = items.size

    init {
        if (list != null) {
            setData(list)
        }
    }

    abstract fun getItemText(item: Any?): String

    abstract fun getItemTextAt(index: Int): String

    fun getItem(position: Int): T? {
        if (!isCyclic && isRangeData) {
            if (isValidIndex(position, rangeDataList)) {
                return rangeDataList[position]
            }
        } else {
            if (isValidIndex(position, items)) {
                return items[position]
            }
        }
        return null
    }

    protected fun isValidIndex(index: Int, dataList: List<T>): Boolean {
        return !dataList.isNullOrEmpty() && index >= 0 && index < dataList.size
    }

    /**
     * An existing range is not rebuilt here, so it keeps the previously copied items.
     */
    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
    }

    /**
     * Negative, reversed or out-of-bounds indices clear the range, so reads fall back to the full
     * list. For example, setRange(2, 4) on 10 items keeps items 2 through 4, three entries.
     */
    fun setRange(minIndex: Int, maxIndex: Int) {
        if (minIndex < 0 || maxIndex < 0 || minIndex > maxIndex
            || !isValidIndex(minIndex, items) || !isValidIndex(maxIndex, items)) {
            isRangeData = false
            rangeDataList.clear()
            return
        }
        isRangeData = true
        rangeDataList.clear()
        for (i in minIndex..maxIndex) {
            rangeDataList.add(items[i])
        }
    }
}
