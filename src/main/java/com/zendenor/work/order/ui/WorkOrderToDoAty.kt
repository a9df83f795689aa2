/*
 * Hosts the work-order list for one mode, with a bar of filter labels above it. setup picks the
 * title for the mode and reuses a list fragment found by tag after recreation, or else adds a new
 * one. It then loads the mode's filter groups in lifecycleScope. Each label opens a list dialog. A
 * pick marks that option selected, records it in filterOptions, relabels the bar, and resets and
 * reloads the list, which reads filterOptions back through its supplier.
 */
package com.zendenor.work.order.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.work.order.ui.fragment.WorkOrderListFragment
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.work.order.R
import kotlinx.coroutines.launch

/**
 * The user's work orders of one mode ([ORDER_TYPE]: [TYPE_TODO], [TYPE_MANAGER] or [TYPE_DISPATCH]):
 * a filter bar built from OrderVm.loadOrderTypeFilter over the paged [WorkOrderListFragment].
 */
@Route(path = "/work_order/WorkOrderToDoAty")
class WorkOrderToDoAty : BaseActivity() {
    private val orderVm: OrderVm by viewModels()
    private lateinit var listFragment: WorkOrderListFragment

    /** The current choice of each filter group, keyed by the group's type. */
    var filterOptions: Map<Int, TodoFilterOptionEntity>? = null
        private set

    /**
     * Read from the intent on each access; a missing extra means TYPE_TODO.
     */
    private val orderType: String get() = intent.getStringExtra(ORDER_TYPE) ?: TYPE_TODO

    override fun bindLayout(): Int = R.layout.work_order_activity_todo

    override fun setup() {
        val title = when (orderType) {
            TYPE_MANAGER -> MyManagerTitleInitializer()
            TYPE_DISPATCH -> DispatchTitleInitializer()
            else -> MyToDoTitleInitializer()
        }
        initTitleBar(findViewById(R.id.titleBar)) { title(title()) }
        val restored = supportFragmentManager.findFragmentByTag(LIST_TAG) as? WorkOrderListFragment
        // A fragment restored by tag only gets a new supplier, so no second list is added.
        // commitNow makes a new fragment present before setup goes on.
        listFragment = restored?.also { it.filterSupplier = RestoredFilterOptionsSupplier(this) }
            ?: WorkOrderListFragment.newInstance(orderType).also {
                it.filterSupplier = FilterOptionsSupplier(this)
                supportFragmentManager.beginTransaction().add(R.id.flOrders, it, LIST_TAG).commitNow()
            }
        lifecycleScope.launch { showFilters(orderVm.loadOrderTypeFilter(orderType)) }
    }

    private fun showFilters(groups: List<TodoFilterEntity>) {
        // Each group starts on its first selected option, else its first option, so every group
        // needs at least one option. Groups sharing a type leave only the last one's entry.
        filterOptions = groups.associate { g -> g.type to (g.options.firstOrNull { it.selected } ?: g.options.first()) }
        val bar = findViewById<LinearLayout>(R.id.llFilters)
        // Clears the labels of any earlier call so the bar is not doubled.
        bar.removeAllViews()
        groups.forEach { group ->
            val label = TextView(this).apply {
                setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10))
                text = labelOf(group)
                setOnClickListener { v -> pick(group, v as TextView) }
            }
            // Zero width with weight 1 splits the bar evenly: three groups get a third each.
            bar.addView(label, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** The group's title while "all" is chosen, else the chosen option. */
    private fun labelOf(group: TodoFilterEntity): String? =
        filterOptions?.get(group.type)?.takeIf { it.code != null }?.text ?: group.title

    private fun pick(group: TodoFilterEntity, label: TextView) {
        AlertDialog.Builder(this).setTitle(group.title)
            .setItems(group.options.map { it.text }.toTypedArray()) { _, index ->
                group.options.forEachIndexed { i, option -> option.selected = i == index }
                // Adds or replaces only this group's entry and keeps the others; a new map is
                // assigned each time.
                filterOptions = filterOptions.orEmpty() + (group.type to group.options[index])
                label.text = labelOf(group)
                listFragment.resetPaging()
                listFragment.reload()
            }
            .show()
    }

    companion object {
        const val ORDER_TYPE = "order_type"
        /** My to-do: tickets not yet finished. */
        const val TYPE_TODO = "1"
        /** The tickets I manage, in every state. */
        const val TYPE_MANAGER = "0"
        /** The tickets waiting to be distributed. */
        const val TYPE_DISPATCH = "distribute"
        /**
         * The tag by which setup finds the list fragment again after recreation.
         */
        private const val LIST_TAG = "work_order_list"
    }
}
