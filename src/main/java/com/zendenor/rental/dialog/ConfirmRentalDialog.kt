/*
 * Builds the reservation confirmation dialog for a rental item, showing today's pick-up deadline,
 * a price chosen by the deposit setting, and the chosen site. Confirming dismisses the dialog. It
 * then either opens an H5 order page when a deposit is due, or calls RentalViewModel.reserveGoods
 * in a coroutine and reports the result through onConfirm.
 */
package com.zendenor.rental.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.DialogBuilder
import com.zendenor.base.dialog.DialogType
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.rental.R
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.ui.findLifecycleScope
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.ui.setClickDelay

/**
 * 租赁系统相关的弹框
 * **/
class ConfirmRentalDialog(val context: Context) {

    /**
     * Resolved on first use from the context. It is null when the context is not a
     * ViewModelStoreOwner, and a confirm then reports failure.
     */
    private val rentalVm by lazy {
        (context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[RentalViewModel::class.java]
        }
    }

    /**
     * 预约确认弹框
     * **/
    fun showDialog(
        bean: ArticleInfoDetailsEntity,
        addressId: String,
        goodId: String,
        address: String,
        count: Int,
        onConfirm: (isSuccess: Boolean,errorMsg:String) ->Unit
    ) {
        // The deadline is always the current day, formatted yyyy-MM-dd, followed by the fixed
        // suffix.
        val time = DateUtils.formatDate(TimeUtils.getNowMills(), "yyyy-MM-dd") + " 24:00 前"
        LogUtils.d("1223",bean.getTotalDepositCostCy(count),bean.depositCost)
        // With deposits enabled this is the total deposit for count items; otherwise it is the
        // total cost for count items.
        val price = if (IBaseHelper.isDepositEnabled()){
            bean.getTotalDepositCostCy(count)
        }else{
            bean.getTotalCost(count)
        }
        DialogBuilder(context)
            .setLayoutId(R.layout.rental_dialog_confirm_rental)
            .setText(R.id.tvName, bean.goodsName ?: "")
            .setText(R.id.tvCount, bean.goodsTypeDesc ?: "")
            .setText(R.id.tvPrice, count.toString())
            .setText(R.id.tvPhone, price)
            .setText(R.id.tvPickUpTime, time)
            .setText(R.id.tvAddress, address)
            .setFullWidth()
            .setStyle(R.style.dialog_transparent_bg)
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setConvertListener { dialog, contentView, dialogViewHelper ->
                val tvCancel = contentView.findViewById<View>(R.id.tvCancel)
                // The handler acts only when canClick() passes, paired with this 600 ms delay on
                // the same view.
                tvCancel.setClickDelay(600L)
                tvCancel.setOnClickListener {
                    if (tvCancel.canClick()) {
                        dialog.dismiss()
                    }
                }
                val tvConfirm = contentView.findViewById<View>(R.id.tvConfirm)
                tvConfirm.setClickDelay(600L)
                tvConfirm.setOnClickListener {
                    if (tvConfirm.canClick()) {
                        // All three must hold: deposits enabled, isDepositFree present, and equal
                        // to 0. A null value falls through to the native reservation.
                        if (IBaseHelper.isDepositEnabled() && bean.isDepositFree != null
                            && bean.isDepositFree == 0) {
                            dialog.dismiss()
                            val baseUrl = INetHelper.getBaseUrl()
                            //跳转到h5界面完成下单
                            RouterJump.openUrl(context,
                                "${baseUrl}h5/activity/#/pages/lease/reservation/index?reserveGoodsId=$goodId&reservePositionId=$addressId&reserveCount=$count&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D")
                            // This path skips the native reservation, so onConfirm is not invoked.
                            return@setOnClickListener
                        }
                        dialog.dismiss()
                        // If no lifecycle scope is found, nothing is sent and onConfirm never
                        // fires. launchWhenResumed defers the call until the owner is resumed.
                        context.findLifecycleScope()?.launchWhenResumed {
                            // A plain let always builds a pair, so a null view model or result
                            // becomes (false, "").
                            val result = rentalVm?.reserveGoods(goodId, addressId, count.toString()).let {
                                Pair(it?.success?:false,it?.message?:"")
                            }
                            onConfirm.invoke(result.first,result.second)
                        }
                    }
                }
            }
            .show(DialogType.BASE)
    }
}
