package com.zendenor.enterprise.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zendenor.enterprise.entity.QrDetailsBean

/** The description under a visitor pass QR code. */
class QRDetailsDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun bindData(bean: QrDetailsBean) {}
}
