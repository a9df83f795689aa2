/*
 * Compound view that inflates its own layout when constructed and fills four applicant texts,
 * showing a dash for any missing value.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.rental.R

/** Who applied for a rental: name, phone, company and the company's phone. */
class ApplyInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * This view is the inflate root, so the layout's views become its children and bindData can
     * find them by id.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.rental_layout_apply_info, this)
    }

    fun bindData(name: String?, phone: String?, companyName: String?, companyPhone: String?) {
        findViewById<TextView>(R.id.tvApplyName).text = name ?: "-"
        findViewById<TextView>(R.id.tvApplyPhone).text = phone ?: "-"
        findViewById<TextView>(R.id.tvApplyCompany).text = companyName ?: "-"
        findViewById<TextView>(R.id.tvApplyCompanyPhone).text = companyPhone ?: "-"
    }
}
