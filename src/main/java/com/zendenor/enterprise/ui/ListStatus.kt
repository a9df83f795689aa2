package com.zendenor.enterprise.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.utils.showFailure
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource

/** Sets up this RecyclerView as a vertical list over [adapter]. */
internal fun RecyclerView.linear(adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/** Shows a finished load: its failure, the empty view, or [list] through [show]. */
internal fun <T> MultipleStatusLayout.showList(resource: Resource<*>, list: List<T>?, show: (List<T>) -> Unit) = when {
    resource.failure -> showFailure(resource)
    list.isNullOrEmpty() -> showEmpty()
    else -> {
        show(list)
        showContent()
    }
}
