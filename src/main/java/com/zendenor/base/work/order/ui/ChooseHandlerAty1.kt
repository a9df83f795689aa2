/*
 * Shows the candidate handlers of a ticket task as a tappable list, keeps the ticked user ids, and
 * closes once a dispatch reply reports success. The candidates come from the HANDLERS JSON extra,
 * decoded in setup, or else from the view model's loadHandlers LiveData, whose successful results
 * feed setHandlers. The ticks are stored as user ids in a set kept apart from the rows, so
 * replacing the rows keeps only ids that still appear. Each toggle or clear redraws through
 * refreshList, which passes a copy of the current rows back into setHandlers. The submit listener
 * is handed the activity, and the activity offers public getters for the ticket, its task and the
 * ticked handlers.
 */
package com.zendenor.base.work.order.ui

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.RouterWorkOrderPath
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * Choose the handlers of a ticket's task and dispatch it to them. Opened by its route with the
 * ticket's extras: [TICKET_SN], [TASK_ID], and either [HANDLERS] (the candidates as JSON) or
 * [NODE_ID] / [ACTION_KEY] / [IS_APPROVAL] for OrderVm.loadHandlers. Closes with RESULT_OK once dispatched.
 */
@Route(path = RouterWorkOrderPath.chooseHandler1Path)
class ChooseHandlerAty1 : BaseActivity() {
    /**
     * Built lazily from the store and factory lambdas given this activity, so the view model
     * exists only after setup or a caller first reads it.
     */
    private val vm: OrderVm by ViewModelLazy(OrderVm::class, ViewModelStoreLambda(this), DefaultViewModelFactoryLambda(this))
    /**
     * The rows in display order; setHandlers replaces its whole contents.
     */
    private val handlers = ArrayList<ChooseHandlerBean>()
    /**
     * Ticked user ids with no duplicates; a row whose userId is null can never be ticked because
     * toggle returns early for it.
     */
    private val selected = LinkedHashSet<Int>()
    private val adapter by lazy { HandlerAdapter() }
    /**
     * Invoking this runs setHandlers on a copy of the current rows, which redraws every row and
     * leaves the ticks unchanged because the ids are the same.
     */
    private val refreshList = RefreshHandlersLambda(this)

    override fun bindLayout(): Int = R.layout.base_work_order_activity_choose_handler

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.base_work_order_choose_handler)
            onLeftClick(BackPressLambda(this@ChooseHandlerAty1))
        }
        findViewById<RecyclerView>(R.id.rvHandlers).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // A present HANDLERS extra takes priority, and no load is requested; missing NODE_ID or
        // ACTION_KEY extras are sent as empty strings.
        val json = intent.getStringExtra(HANDLERS)
        if (json != null) {
            setHandlers(GsonUtils.fromJson<List<ChooseHandlerBean>>(json, ChooseHandlerBeanListToken().type))
        } else {
            // Only successful results replace the rows, so a failed load leaves the list as it
            // was, empty on first open.
            vm.loadHandlers.observe(this) { if (it.success) setHandlers(it.data) }
            vm.loadHandlers(
                intent.getStringExtra(NODE_ID).orEmpty(), intent.getStringExtra(ACTION_KEY).orEmpty(),
                intent.getBooleanExtra(IS_APPROVAL, false)
            )
        }
    }

    override fun initClickListener() {
        val tvSubmit = findViewById<AlphaTextView>(R.id.tvSubmit)
        // The listener receives both the button and the activity.
        tvSubmit.setOnClickListener(SubmitClickListener(tvSubmit, this))
    }

    fun getOrderVm(): OrderVm = vm

    fun getTicketSn(): String = intent.getStringExtra(TICKET_SN).orEmpty()

    /** The ticket's task (Activity.getTaskId is the Android task's). */
    fun getOrderTaskId(): String = intent.getStringExtra(TASK_ID).orEmpty()

    /** The candidates shown; a choice survives for those still among them. */
    fun setHandlers(list: List<ChooseHandlerBean>?) {
        // Copied before clear so the input survives even when the caller passes the same list
        // object as handlers.
        val copy = list.orEmpty().toList()
        handlers.clear()
        handlers.addAll(copy)
        // Drops ticks for users no longer listed, e.g. ticks {3, 7} with new rows 7 and 9 leave
        // {7}.
        selected.retainAll(handlers.mapNotNull { it.userId }.toSet())
        adapter.refreshData(handlers, true)
    }

    /**
     * Returns a copy, which refreshList depends on: setHandlers clears handlers before it adds the
     * given rows.
     */
    fun collectHandlers(): List<ChooseHandlerBean> = handlers.toList()

    /** Whether the list (several may be ticked) holds a choice. */
    fun hasSelection(): Boolean = selected.isNotEmpty()

    fun getSelectPrompt(): String = getResString(R.string.base_work_order_choose_handler_prompt)

    /**
     * Follows row order, not tick order, and never includes rows without a userId.
     */
    fun getSelectedHandlers(): List<ChooseHandlerBean> = handlers.filter { it.userId in selected }

    fun clearSelection() {
        selected.clear()
        refreshList()
    }

    /**
     * Only a success whose flag is true shows the toast and closes with RESULT_OK; any other reply
     * is ignored here.
     */
    fun handleFlagResource(res: Resource<FlagBean>) {
        if (res.success && res.data?.flag == true) {
            ToastUtils.showShort(R.string.base_work_order_dispatch_success)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun toggle(bean: ChooseHandlerBean) {
        val id = bean.userId ?: return
        // remove returns false when the id was absent, so one tap flips it: ticks {3} and tapping
        // 3 gives {}, tapping 5 gives {3, 5}.
        if (!selected.remove(id)) selected += id
        refreshList()
    }

    private inner class HandlerAdapter :
        SingleAdapterAbs<ChooseHandlerBean>(this, R.layout.base_work_order_item_handler) {
        override fun MyBaseViewHolder<ChooseHandlerBean>.initHolder() {
            // Reads the holder's item at click time, so a recycled holder toggles the row it shows
            // now.
            itemView.setOnClickListener { getBean()?.let(::toggle) }
        }

        override fun MyBaseViewHolder<ChooseHandlerBean>.bindHolder(item: ChooseHandlerBean, position: Int, payload: String?) {
            setText(R.id.tvName, item.userName)
            setText(R.id.tvPhone, item.phone)
            // The tick drives both the glyph and isSelected, which selector backgrounds can react
            // to.
            val chosen = item.userId in selected
            itemView.findViewById<TextView>(R.id.tvCheck).text = if (chosen) "●" else "○"
            itemView.isSelected = chosen
        }
    }

    companion object {
        /**
         * Keys of the intent extras read in setup and by the getters above.
         */
        const val TICKET_SN = "ticketSn"
        const val TASK_ID = "taskId"
        const val NODE_ID = "nodeId"
        const val ACTION_KEY = "actionKey"
        const val IS_APPROVAL = "isApproval"
        const val HANDLERS = "handlers"
    }
}
