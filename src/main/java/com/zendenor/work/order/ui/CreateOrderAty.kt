/*
 * Screen that fills in and submits a new work order. setup titles the bar from the TITLE extra and
 * loads the form in the lifecycle scope. submit opens a loading dialog and hands this activity to
 * the form presenter's submit coroutine. DefaultRegionSubmitCallback reads loadingDialog to show
 * success or to dismiss it.
 */
package com.zendenor.work.order.ui

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.LoadingDialog
import com.zendenor.base.form.FormPresenter
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.ScopeUtils
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.work.order.R
import kotlinx.coroutines.launch

/**
 * Creates a work order: the form of template [FORM_TEMPLATE_ID] titled [TITLE]; submit saves the
 * form and makes a ticket of type [TICKET_TYPE_ID] with it, then closes after "提交成功".
 */
@Route(path = "/work_order/CreateOrderAty")
class CreateOrderAty : BaseActivity() {
    val orderVm: OrderVm by ViewModelLazy(OrderVm::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))
    val regionVm: CommonViewModel by ViewModelLazy(CommonViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))
    var loadingDialog: LoadingDialog? = null
    /**
     * Null when the starter passes no ticket type; it is not read within this class.
     */
    val cyTicketTypeId: String? by lazyNone { intent.getStringExtra(TICKET_TYPE_ID) }
    /**
     * A missing template extra gives 0. The presenter uses the rvForm view, so it must first be
     * read after the layout is bound.
     */
    private val formPresenter by lazyNone {
        FormPresenter(this, findViewById(R.id.rvForm), intent.getIntExtra(FORM_TEMPLATE_ID, 0))
    }

    override fun bindLayout(): Int = R.layout.work_order_activity_create_order

    override fun setup() {
        initTitleBar(findViewById(R.id.titleBar)) { title(intent.getStringExtra(TITLE).orEmpty()) }
        // Runs in lifecycleScope, so destroying the screen cancels the form load.
        lifecycleScope.launch { formPresenter.loadForm() }
    }

    override fun initClickListener() {
        val tvSubmit = findViewById<AlphaTextView>(R.id.tvSubmit)
        tvSubmit.setOnClickListener(SafeClickListener(tvSubmit, this))
    }

    fun submit() {
        loadingDialog = LoadingDialog().apply {
            // finish runs from the dialog's onShown callback, not right after the submit call.
            onShown = { finish() }
            showLoading(supportFragmentManager, this@CreateOrderAty.getString(R.string.work_order_submitting))
        }
        // launch is resolved with ScopeUtils as receiver, not this activity's lifecycleScope as in
        // setup.
        with(ScopeUtils) { launch { formPresenter.submitOrderCoroutine(this@CreateOrderAty) } }
    }

    companion object {
        const val FORM_TEMPLATE_ID = "form_template_id_key"
        const val TITLE = "title_key"
        const val TICKET_TYPE_ID = "cy_ticket_type_id_key"
    }
}
