/*
 * Shows a pick-up QR dialog for a rental record. One overload unpacks a RentalRecordInfoEntity
 * into plain values and passes them to the other. That overload fills the layout, takes the title,
 * subtitle and field headings from the record status, and loads the QR image asynchronously once
 * the content view exists.
 */
package com.zendenor.rental.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.zendenor.base.dialog.DialogBuilder
import com.zendenor.base.dialog.DialogType
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.order.qrDesc
import com.zendenor.rental.order.qrTitle
import com.zendenor.rental.order.statusAddressTitle
import com.zendenor.rental.order.statusCountTitle
import com.zendenor.utils.ui.findLifecycleScope
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.ui.setClickDelay
import kotlinx.coroutines.launch

/**
 * 取货码
 * **/
class PickUpQrDialog(val context: Context) {

    /**
     * The record's reserveCount becomes text, and its deposit is passed as the displayed cost.
     */
    fun showDialog(bean: RentalRecordInfoEntity) {
        showDialog(
            bean.reserveGoodsName,
            bean.reserveCount?.toString(),
            bean.deposit,
            bean.contactPhone,
            bean.addressValueText,
            bean.qrCodeInfo,
            bean.status
        )
    }

    fun showDialog(
        goodsName: String?,
        count: String?,
        goodsCost: String?,
        phone: String?,
        siteName: String?,
        qrCodeInfo: String?,
        status: Int?
    ) {
        // Each null text argument is shown as an empty string. The four headings come from status,
        // which may itself be null.
        DialogBuilder(context)
            .setLayoutId(R.layout.rental_item_pick_up_qr_dialog)
            .setFullWidth()
            .setText(R.id.tvName, goodsName ?: "")
            .setText(R.id.tvCount, count ?: "")
            .setText(R.id.tvPrice, goodsCost ?: "")
            .setText(R.id.tvPhone, phone ?: "")
            .setText(R.id.tvAddress, siteName ?: "")
            .setText(R.id.tvTitle, status.qrTitle)
            .setText(R.id.tvSubTitle, status.qrDesc)
            .setText(R.id.tvAddressTitle, status.statusAddressTitle)
            .setText(R.id.tvCountTitle, status.statusCountTitle)
            .setStyle(R.style.dialog_transparent_bg)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setConvertListener { dialog, contentView, dialogViewHelper ->
                val ivClose = contentView.findViewById<View>(R.id.ivClose)
                // Close acts only when canClick() passes alongside this 600 ms delay. Since the
                // dialog is not cancelable, this button is its only dismiss path.
                ivClose.setClickDelay(600L)
                ivClose.setOnClickListener {
                    if (ivClose.canClick()) {
                        dialog.dismiss()
                    }
                }
                val ivReleaseQr = contentView.findViewById<ImageView>(R.id.ivReleaseQr)
                // The QR loads in a coroutine in the context's lifecycle scope. If no scope is
                // found, loadReleaseQr is not called.
                context.findLifecycleScope()?.launch {
                    loadReleaseQr(qrCodeInfo,ivReleaseQr)
                }
            }
            .show(DialogType.BASE)
    }
}
