/*
 * Shows a centered, non-cancelable dialog that asks the user to confirm cancelling a rental
 * reservation, filled from a record entity or from separate fields. The entity overload unpacks
 * the record and passes it to the field overload. That overload fills the layout's text views,
 * wires the cancel and confirm buttons, and sets whether the price tip is visible. Confirming runs
 * the view model's cancel request in the dialog's lifecycle scope, passes the result to the
 * caller's callback, and closes the dialog only when the request succeeds.
 */
package com.zendenor.rental.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.dialog.DialogBuilder
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.order.lastTime
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.ui.setClickDelay
import kotlinx.coroutines.launch

class CancelSubscribeDialog(val context: Context) {

    /**
     * Resolved on first access from the context's ViewModelStore, so it is shared with other users
     * of the same owner. It is null when the context is not a ViewModelStoreOwner, and then
     * confirming reports false without sending a request.
     */
    private val rentalVm: RentalViewModel? by lazy{
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[RentalViewModel::class.java] }
    }

    fun showDialog(entity: RentalRecordInfoEntity, cancelResult: (Boolean) -> Unit){
        val id = entity.id
        val reserveGoodsName = entity.reserveGoodsName
        val reserveCount  = entity.reserveCount
        val goodsCost = entity.goodsCost
        val receiveTime = entity.latestReceiveTime

        val siteName = entity.addressValueText
        val isFree = entity.isFree
        // A null count stays null here and is shown as an empty string.
        showDialog(id, reserveGoodsName,reserveCount?.toString(),goodsCost, receiveTime, siteName, isFree,cancelResult)
    }

    fun showDialog(id:String?,goodsName:String?,count:String?,goodsCost:String?,receiveAt:Long?,siteName:String?,isFree:Boolean,cancelResult: (Boolean) -> Unit){
        DialogBuilder(context).setLayoutId(R.layout.rental_dialog_cancel_subscribe).apply {
            applyDefaults()
                .setText(R.id.tvName, goodsName?:"")
                .setText(R.id.tvCount, count?:"")
                .setText(R.id.tvPrice, goodsCost?:"")
                .setText(R.id.tvPhone, receiveAt.lastTime)
                .setText(R.id.tvAddress, siteName?:"")
                .setStyle(R.style.dialog_transparent_bg).setCancelable(false).setGravity(Gravity.CENTER)
                .setConvertListener { dlg, contentView, dlgHelper ->
                    contentView.findViewById<View>(R.id.tvCancel).run {
                        setClickDelay(600L)
                        setOnClickListener {
                            dlg.dismiss()
                        }
                    }

                    contentView.findViewById<View>(R.id.tvConfirm).run {
                        setClickDelay(600L)
                        setOnClickListener {
                            // Cancellation of this coroutine follows the dialog's lifecycle, not
                            // the screen's.
                            dlg.lifecycleScope.launch {
                                // A null id is sent as an empty string.
                                val r = rentalVm?.cancelSubscribe(id?:"")
                                // The callback runs on both success and failure, and a missing
                                // view model or a null result counts as false. On failure the
                                // dialog stays open, so the user can confirm again or close it.
                                cancelResult.invoke(r?:false)
                                if(true == r){
                                    dlg.dismiss()
                                }
                            }
                        }
                    }

                    // The price tip is only shown when enabled and the reservation is not free
                    contentView.findViewById<View>(R.id.tvPriceTipDesc).run {
                        if(IBaseHelper.isPriceTipEnabled()){
                            if(isFree){
                                visibility = View.GONE
                            }else{
                                visibility = View.VISIBLE
                            }
                        }else{
                            visibility = View.GONE
                        }
                    }

                }
        }
            .show(DialogType.BASE)
    }
}
