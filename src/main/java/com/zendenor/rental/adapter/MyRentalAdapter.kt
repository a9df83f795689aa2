/*
 * Binds rental reservation records into list rows and routes taps on each row to a payment web
 * page, a detail screen, a pickup QR dialog or a cancel dialog. Binding and the click handlers
 * branch the same way: when rental pay is enabled and the record waits for payment, the payment
 * page takes precedence over the other actions. A lazily created timer refreshes every waitPay row
 * with REFRESH_KEY. Each rebind recomputes the countdown label from the record's
 * currentServiceTime and switches the row to a disabled timed-out state once that time has run
 * out. The first bind starts the timer, and only clear cancels it.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.cla.round.view.widget.ClaRoundTextView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.rental.R
import com.zendenor.rental.dialog.CancelSubscribeDialog
import com.zendenor.rental.dialog.PickUpQrDialog
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.ui.ApplyDetailAty
import com.zendenor.rental.widget.RentalRecordItemInfoView
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.TimeCounter
import com.zendenor.utils.ui.setClickDelay
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.ui.setVisible

/**
 * refresh is invoked after a cancellation leaves the list empty, so the host can react; when it is
 * null nothing happens.
 */
class MyRentalAdapter(
    context: Context,
    val refresh: (() -> Unit)? = null
) : SingleAdapterAbs<RentalRecordInfoEntity>(context, R.layout.rental_item_my_rental) {

    private val dialog by lazy { PickUpQrDialog(context) }

    private val cancelSubscribeDialog by lazy {
        CancelSubscribeDialog(context)
    }

    /**
     * Held as a Lazy rather than through a delegate so that isInitialized can be checked;
     * bindHolder and clear rely on that to start the timer once and to avoid creating one only to
     * cancel it.
     */
    private val timeCounter = lazy {
        TimeCounter(Long.MAX_VALUE, 1000, {
            // Refreshes only rows whose entity waits for payment, passing REFRESH_KEY as payload;
            // bindHolder ignores the payload and rebinds the whole row, which recomputes the
            // countdown text.
            dataList.forEachIndexed { index, entity ->
                if (entity.waitPay) {
                    refreshItem(index, REFRESH_KEY)
                }
            }
        }, {
            // Not to manage
        })
    }

    companion object {
        const val REFRESH_KEY = "refresh_key"
    }

    fun clear() {
        // After cancel the Lazy stays initialized, so bindHolder will not start the timer again
        // for this adapter.
        if (timeCounter.isInitialized()) {
            timeCounter.value.cancel()
        }
    }

    override fun MyBaseViewHolder<RentalRecordInfoEntity>.initHolder() {
        itemView.let {
            it.setClickDelay(600)
            it.setOnClickListener { iv ->
                if (it.canClick()) {
                    // Compares against the label bindHolder set; a timed-out row disables itself
                    // so further taps are ignored until it is bound again.
                    if (it.findViewById<ClaRoundTextView>(R.id.tvShowQr).text == "已超时") {
                        it.isEnabled = false
                    } else {
                        // Same branch as the QR button: a record waiting for payment opens the
                        // payment page built from the base URL and the record's ids, and the
                        // return skips the detail screen.
                        if (IBaseHelper.isRentalPayEnabled()) {
                            if (getBean()?.waitPay == true) {
                                RouterJump.openUrl(
                                    this@MyRentalAdapter.context, "${INetHelper.getBaseUrl()}" +
                                            "h5/activity/#/pages/lease/reservation/index?reserveId=${getBean()?.id}&" +
                                            "reserveGoodsId=${getBean()?.reserveGoodsId}&reservePositionId=${getBean()?.reservePositionId}&" +
                                            "reserveCount=${getBean()?.reserveCount}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                                )
                                return@setOnClickListener
                            }
                        }
                        ApplyDetailAty.start(this@MyRentalAdapter.context, getBean()?.id)
                    }
                }
            }
        }
        cachedView<View>(R.id.tvShowQr)!!.also { it.setClickDelay(600) }.setOnClickListener { tvShowQr ->
            if (tvShowQr.canClick()) {
                getBean()?.let { entity ->
                    if (IBaseHelper.isRentalPayEnabled()) {
                        if (getBean()?.waitPay == true) {
                            RouterJump.openUrl(
                                this@MyRentalAdapter.context, "${INetHelper.getBaseUrl()}" +
                                        "h5/activity/#/pages/lease/reservation/index?reserveId=${getBean()?.id}&" +
                                        "reserveGoodsId=${getBean()?.reserveGoodsId}&reservePositionId=${getBean()?.reservePositionId}&" +
                                        "reserveCount=${getBean()?.reserveCount}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                            )
                            return@setOnClickListener
                        }
                    }
                    // Without a pending payment, the button shows the pickup dialog for the bound
                    // entity.
                    dialog.showDialog(entity)
                }
            }
        }
        cachedView<View>(R.id.tvCancel)!!.also { it.setClickDelay(600) }.setOnClickListener { tv ->
            if (tv.canClick()) {
                getBean()?.let { entity ->

                    cancelSubscribeDialog.showDialog(entity) {
                        // The callback's boolean is true when the cancellation went through; only
                        // then is the row removed.
                        if (it) {
                            removeData(entity)

                            // Once the last record is gone, the host's refresh callback runs.
                            if (dataList.isEmpty()) {
                                refresh?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<RentalRecordInfoEntity>.bindHolder(
        item: RentalRecordInfoEntity,
        position: Int,
        payload: String?
    ) {
        val tvStatus = cachedView<TextView>(R.id.tvStatus)!!
        val tvShowQr = cachedView<TextView>(R.id.tvShowQr)!!
        val tvCancel = cachedView<TextView>(R.id.tvCancel)!!
        // A row that a tap on a timed-out item disabled takes taps again once bound.
        itemView.isEnabled = true

        // Reading value creates the timer, so start runs on the first bind only.
        if (!timeCounter.isInitialized()) {
            timeCounter.value.start()
        }

        cachedView<RentalRecordItemInfoView>(R.id.rentalRecordItemView)!!.apply {
            bindData(item)
        }
        setText(R.id.tvName, item.reserveGoodsName)
        setText(R.id.tvStatus, item.statusDesc)
        tvStatus.setTextColor(item.statusColor)
        // Records waiting for return hide the cancel button.
        tvCancel.setVisible(!item.waitReturn)

        if (IBaseHelper.isRentalPayEnabled() && item.waitPay) {
            // currentServiceTime is taken as seconds; for example, 90 gives 90000 ms for the
            // countdown label.
            val remainMillis = item.currentServiceTime * 1000
            // Zero, negative values and exactly 9999000 ms all fall into the timed-out branch,
            // which disables both buttons.
            if (remainMillis > 0 && remainMillis != 9999000L) {
                setText(R.id.tvShowQr, "去支付(${DateUtils.formatTime(remainMillis)})")
                tvShowQr.isEnabled = true
                tvShowQr.setBackgroundResource(R.drawable.bg_border_c1_r4)
                tvCancel.isEnabled = true
            } else {
                setText(R.id.tvShowQr, "已超时")
                tvShowQr.isEnabled = false
                tvShowQr.setBackgroundResource(R.drawable.bg_d2e2fb_4dp)
                tvCancel.isEnabled = false
            }
        } else {
            setText(R.id.tvShowQr, "出示二维码")
            tvShowQr.isEnabled = true
            tvShowQr.setBackgroundResource(R.drawable.bg_border_c1_r4)
            tvCancel.isEnabled = true
        }
    }

    // Returns the child view from the holder's cache, looking it up and caching it on a miss
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
        val cached = getViewCache()[id]
        // A cache hit counts only if the cached view is of type V; otherwise the lookup falls
        // through to findViewById and overwrites the entry.
        if (cached is V) return cached
        synchronized(itemView) {
            // Returns null when the layout lacks the id; callers apply !!, so a missing view
            // throws there.
            val view = itemView.findViewById<V>(id) ?: return null
            getViewCache()[id] = view
            return view
        }
    }
}
