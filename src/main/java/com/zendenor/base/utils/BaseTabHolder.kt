package com.zendenor.base.utils

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout

/** Makes and binds the custom view of one tab; a reselect refreshes the tab's fragment. */
abstract class BaseTabHolder<D : BaseTabData, V : View>(val context: Context) {
    val tabView: V by lazy { createView() }

    abstract fun createView(): V

    abstract fun bind(data: D)

    abstract fun select(bool: Boolean, data: D)

    fun getView(): V = tabView

    fun bindData(data: D) = bind(data)

    fun setSelected(selected: Boolean, data: D) = select(selected, data)

    open fun onTabReselected(tab: TabLayout.Tab, data: D, position: Int) {
        data.getFragment().refresh()
    }
}
