/*
 * Shows the detail of one rental. start puts the id in the intent, and setup asks the view model
 * for the handle detail. When data arrives it fills the status text, the goods info view and the
 * applicant view. A result without data leaves the screen as laid out.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.viewModels
import com.zendenor.base.ui.BaseActivity
import com.zendenor.rental.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.rental.widget.ApplyInfoView
import com.zendenor.rental.widget.ThingInfoView

/** The detail of one of the user's rentals. */
class ApplyDetailAty : BaseActivity() {
    private val rentalVm by viewModels<RentalViewModel>()

    override fun bindLayout(): Int = R.layout.rental_activity_apply_detail

    override fun setup() {
        initTitleBar(findViewById(R.id.titleBar)) { title(R.string.rental_apply_detail) }
        // A missing extra is passed on as null; the view model turns it into an empty path id.
        rentalVm.getHandleDetail(intent.getStringExtra(KEY_ID)).onResult {
            val entity = it.data ?: return@onResult
            findViewById<TextView>(R.id.tvStatus).text = entity.statusDesc
            findViewById<ThingInfoView>(R.id.viewThingInfo).bindData(
                entity.coverPicture, entity.reserveGoodsName, entity.goodsTypeDesc, entity.reserveCount, entity.goodsCost,
                entity.reserveAt, entity.receiveAt, entity.receiveAddress, entity.returnAt, entity.returnAddress, entity.deposit
            )
            findViewById<ApplyInfoView>(R.id.viewApplyInfo).bindData(
                entity.reserveByName, entity.contactPhone, entity.reserveByCompanyName, entity.reserveByCompanyPhone
            )
        }
    }

    /**
     * KEY_ID is private, so start is the only shown way to build an intent that carries the id.
     */
    companion object {
        private const val KEY_ID = "id"

        fun start(context: Context, id: String?) {
            context.startActivity(Intent(context, ApplyDetailAty::class.java).putExtra(KEY_ID, id))
        }
    }
}
