/*
 * Staff screen that confirms handing a rental's goods out or taking them back. start packs id,
 * goods id, price, status and the deposit-free flag into the intent. setup reads the id, price and
 * status, labels the action by status and shows the price in the deposit line. Submit sends the id
 * and status. On success it posts true on handleSuccessEventBus and then finishes.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.ui.BaseActivity
import com.zendenor.rental.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.rental.order.STATUS_WAIT_RECEIVE
import com.zendenor.rental.order.handleSuccessEventBus
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.ui.canClick
import kotlinx.coroutines.launch

/** Hands the goods of a rental out (waiting for pick-up) or takes them back (waiting for return). */
class HandleSubmitAty : BaseActivity() {
    private val rentalVm by viewModels<RentalViewModel>()

    override fun bindLayout(): Int = R.layout.rental_activity_handle_submit

    override fun setup() {
        initTitleBar(findViewById(R.id.titleBar)) { title(R.string.rental_rental_detail) }
        // The status is -1 when missing. Any status other than waiting-for-pick-up gets the
        // take-back label.
        val status = intent.getIntExtra(KEY_STATUS, -1)
        findViewById<TextView>(R.id.tvHandleAction).setText(
            if (status == STATUS_WAIT_RECEIVE) R.string.rental_handle_give_out else R.string.rental_handle_take_back
        )
        findViewById<TextView>(R.id.tvHandleDeposit).text =
            getString(R.string.rental_handle_deposit, intent.getStringExtra(KEY_PRICE) ?: "-")
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { v ->
            if (!v.canClick()) return@setOnClickListener
            lifecycleScope.launch {
                // Runs in lifecycleScope, so leaving the screen cancels a pending submit. A
                // failure keeps the screen open.
                if (rentalVm.submitHandle(intent.getStringExtra(KEY_ID), status).success) {
                    handleSuccessEventBus.post(true)
                    finish()
                }
            }
        }
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_GOODS_ID = "goods_id"
        private const val KEY_PRICE = "goods_price"
        private const val KEY_STATUS = "status"
        private const val KEY_DEPOSIT_FREE = "is_deposit_free"

        /**
         * A null status is stored as -1 and a null deposit flag as 1.
         */
        fun start(context: Context, id: String?, goodsId: String?, goodsPrice: String?, status: Int?, isDepositFree: Int?) {
            context.startActivity(
                Intent(context, HandleSubmitAty::class.java).putExtra(KEY_ID, id).putExtra(KEY_GOODS_ID, goodsId)
                    .putExtra(KEY_PRICE, goodsPrice).putExtra(KEY_STATUS, status ?: -1).putExtra(KEY_DEPOSIT_FREE, isDepositFree ?: 1)
            )
        }
    }
}
