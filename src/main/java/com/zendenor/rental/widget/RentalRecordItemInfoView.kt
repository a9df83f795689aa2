/*
 * Compound view that inflates its own layout and fills the count, cost, site and deadline lines of
 * one rental through format strings. A missing count, cost or site shows a dash.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.order.lastTime

/** The facts of one rental in the my-rentals row: count, cost, site and pick-up deadline. */
class RentalRecordItemInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.rental_layout_record_item_info, this)
    }

    fun bindData(entity: RentalRecordInfoEntity) {
        findViewById<TextView>(R.id.tvRecordCount).text = context.getString(R.string.rental_record_count, entity.reserveCount?.toString() ?: "-")
        findViewById<TextView>(R.id.tvRecordCost).text = context.getString(R.string.rental_record_cost, entity.goodsCost ?: "-")
        findViewById<TextView>(R.id.tvRecordSite).text = context.getString(R.string.rental_record_site, entity.addressValueText ?: "-")
        // The deadline text comes from the lastTime extension. It is given the nullable pick-up
        // time as it is, with no dash fallback here.
        findViewById<TextView>(R.id.tvRecordDeadline).text = context.getString(R.string.rental_record_deadline, entity.latestReceiveTime.lastTime)
    }
}
