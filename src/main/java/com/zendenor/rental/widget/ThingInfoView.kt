/*
 * A rounded card that shows one rental item: its picture, name, type, quantity, deposit, price,
 * and reservation, pick-up and return details. The init block pads the card, sets its background
 * and inflates the item layout into itself. After that, bindData fills the child views, showing
 * "-" for each missing value. A small id-to-view map lets callers reuse child-view lookups until
 * it is cleared.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.cla.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.bottomPadding
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.topPadding
import com.zendenor.rental.R
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.getResString as getString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.positiveFormat
import com.zendenor.utils.image.loadCircle

class ThingInfoView(
    context: Context,
    attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {

    /**
     * The view properties below are declared after this block, so they are initialized only after
     * the layout has been inflated.
     */
    init {
        setPadding(horizontalPadding(), topPadding(), horizontalPadding(), bottomPadding())
        setClaBackground { }
        inflate(context, R.layout.rental_layout_thing_info, this)
    }

    private val yuan by lazyNone { getString(R.string.rental_yuan) }

    private val ivPicture: ImageView by findView(R.id.ivPicture)

    private val tvThingName: TextView by findView(R.id.tvThingName)
    private val tvThingType: TextView by findView(R.id.tvThingType)
    private val tvNum: TextView by findView(R.id.tvNum)
    private val tvDeposit: TextView by findView(R.id.tvDeposit)
    private val tvPrice: TextView by findView(R.id.tvPrice)

    private val tvReserveTime: TextView by findView(R.id.tvReserveTime)
    private val tvPickUpTime: TextView by findView(R.id.tvPickUpTime)
    private val tvPickUpSite: TextView by findView(R.id.tvPickUpSite)
    private val tvReturnTime: TextView by findView(R.id.tvReturnTime)
    private val tvReturnSite: TextView by findView(R.id.tvReturnSite)

    fun bindData(
        cover: String?,
        name: String?,
        type: String?,
        num: Int?,
        price: Double?,
        reserveTime: Long?,
        pickUpTime: Long?,
        pickUpSite: String?,
        returnTime: Long?,
        returnSite: String?,
        deposit: String?
    ) {
        ivPicture.loadCircle(cover) { }

        tvThingName.text = name ?: "-"
        tvThingType.text = type ?: "-"
        tvNum.text = num?.toString() ?: "-"
        tvDeposit.text = deposit ?: "-"
        // The formatted price is joined to the currency label with a space. A null price, or a
        // null from positiveFormat, shows "-".
        tvPrice.text = price?.positiveFormat()?.let { "$it $yuan" } ?: "-"

        // Each timestamp is formatted with DateUtils only when it is present; otherwise the field
        // shows "-".
        tvReserveTime.text = reserveTime?.let { DateUtils.simpleDateFormat(it) } ?: "-"
        tvPickUpTime.text = pickUpTime?.let { DateUtils.simpleDateFormat(it) } ?: "-"
        tvPickUpSite.text = pickUpSite ?: "-"
        tvReturnTime.text = returnTime?.let { DateUtils.simpleDateFormat(it) } ?: "-"
        tvReturnSite.text = returnSite ?: "-"
    }

    //region viewCache

    var viewCache: MutableMap<Int?, View> = mutableMapOf()

    /**
     * Returns the cached view if one exists. Otherwise it calls findViewById and caches only
     * non-null results, so an id that is not found is searched again on every call. Entries stay
     * cached until clearCache runs, even if the view is later removed.
     */
    fun findCachedViewById(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) return cachedView
        val view = findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    /**
     * Empties the map, so the next lookups go back to findViewById.
     */
    fun clearCache() {
        viewCache.clear()
    }
    //endregion

}
