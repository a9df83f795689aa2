/*
 * Screen with two lists, the rentable goods and the user's rentals, both loaded in setup. Each
 * goods row keeps its chosen count in a map in the adapter, keyed by goods id and starting at 1.
 * Tapping reserve opens the confirm dialog with that count. A successful reserve reloads both
 * lists, so stock and rentals are refetched from the server. The rentals adapter gets a reload
 * callback and is cleared on destroy.
 */
package com.zendenor.rental.ui

import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.rental.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.rental.adapter.MyRentalAdapter
import com.zendenor.rental.dialog.ConfirmRentalDialog
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.ui.setVisible

/** Article rental: the goods that can be rented, and the user's rentals. */
@Route(path = "/rental/ArticleRentalAty")
class ArticleRentalAty : BaseActivity() {
    private val rentalVm by viewModels<RentalViewModel>()
    private val goodsAdapter by lazy { GoodsAdapter() }
    /**
     * The lambda reloads the rentals; when it runs is decided inside MyRentalAdapter.
     */
    private val myRentalAdapter by lazy { MyRentalAdapter(this) { loadMyRentals() } }

    override fun bindLayout(): Int = R.layout.rental_activity_article_rental

    override fun setup() {
        initTitleBar(findViewById(R.id.titleBar)) { title(R.string.rental_article_rental) }
        findViewById<RecyclerView>(R.id.rvGoods).apply {
            layoutManager = LinearLayoutManager(this@ArticleRentalAty)
            adapter = goodsAdapter
        }
        findViewById<RecyclerView>(R.id.rvMyRental).apply {
            layoutManager = LinearLayoutManager(this@ArticleRentalAty)
            adapter = myRentalAdapter
        }
        loadGoods()
        loadMyRentals()
    }

    private fun loadGoods() {
        // A failed load leaves the list as it was.
        rentalVm.loadGoods().onResult { if (it.success) goodsAdapter.refreshData(it.data, true) }
    }

    private fun loadMyRentals() {
        rentalVm.loadMyRentals().onResult {
            if (it.success) {
                myRentalAdapter.refreshData(it.data, true)
                // The empty hint shows for a null or empty list. It changes only on success, so a
                // failed load keeps the previous hint.
                findViewById<TextView>(R.id.tvMyRentalEmpty).setVisible(it.data.isNullOrEmpty())
            }
        }
    }

    override fun onDestroy() {
        myRentalAdapter.clear()
        super.onDestroy()
    }

    /** A goods row: its count is picked with minus and plus, and rent opens the confirm dialog. */
    private inner class GoodsAdapter : SingleAdapterAbs<ArticleInfoDetailsEntity>(this, R.layout.rental_item_goods) {
        /**
         * Counts live in the adapter, not the holder, so they survive recycling and rebinding.
         * Goods with a null id share one entry.
         */
        private val counts = HashMap<String?, Int>()

        override fun MyBaseViewHolder<ArticleInfoDetailsEntity>.initHolder() {
            itemView.findViewById<TextView>(R.id.tvMinus).setOnClickListener { changeCount(-1) }
            itemView.findViewById<TextView>(R.id.tvPlus).setOnClickListener { changeCount(1) }
            itemView.findViewById<TextView>(R.id.tvReserve).setOnClickListener { v ->
                val bean = getBean() ?: return@setOnClickListener
                // The dialog opens only when canClick on the tapped view allows it. A holder with
                // no bean does nothing.
                if (!v.canClick()) return@setOnClickListener
                // A missing position, id or name is sent to the dialog as an empty string. Goods
                // that were never stepped are reserved with count 1.
                ConfirmRentalDialog(this@ArticleRentalAty).showDialog(
                    bean, bean.positionId.orEmpty(), bean.id.orEmpty(), bean.positionName.orEmpty(), counts[bean.id] ?: 1
                ) { isSuccess, _ ->
                    if (isSuccess) {
                        ToastUtils.showShort(R.string.rental_reserve_success)
                        loadGoods()
                        loadMyRentals()
                    }
                }
            }
        }

        private fun MyBaseViewHolder<ArticleInfoDetailsEntity>.changeCount(step: Int) {
            val bean = getBean() ?: return
            // The count never drops below 1: minus at 1 gives max(0, 1) = 1, and plus from 3 gives
            // 4.
            counts[bean.id] = ((counts[bean.id] ?: 1) + step).coerceAtLeast(1)
            setText(R.id.tvGoodsCount, counts[bean.id].toString())
        }

        override fun MyBaseViewHolder<ArticleInfoDetailsEntity>.bindHolder(
            item: ArticleInfoDetailsEntity, position: Int, payload: String?
        ) {
            setText(R.id.tvGoodsName, item.goodsName)
            // Cost and deposit are shown for one item whatever count is chosen; a missing stock
            // shows 0.
            setText(R.id.tvGoodsInfo, getString(R.string.rental_goods_info, item.getTotalCost(1), item.getTotalDepositCostCy(1), item.stock ?: 0))
            setText(R.id.tvGoodsSite, item.positionName)
            // Read from the map, so a recycled holder shows this goods' count and not the last
            // one's.
            setText(R.id.tvGoodsCount, (counts[item.id] ?: 1).toString())
        }
    }
}
