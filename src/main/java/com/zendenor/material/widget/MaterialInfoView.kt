/*
 * A rounded, bordered card that inflates its own layout and shows a trip time, an item list, a set
 * of photos and an optional region name. bind fills the views, and should be called after
 * construction, once the layout has been inflated. Text and photo views are found once and kept by
 * lazy properties. The region views are found through a map cache instead.
 */
package com.zendenor.material.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cla.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.bottomPadding
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.topPadding
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.material.R
import kotlin.LazyThreadSafetyMode

class MaterialInfoView
constructor(context: Context, attr: AttributeSet? = null) :
        ClaRoundConstraintLayout(context, attr) {
    /**
     * Cache of views looked up by id
     */
    private var viewCache = mutableMapOf<Int, View>()

    init {
        // Match-parent width and wrap-content height are set here, so the card fills its parent's
        // width and grows to fit its content.
        layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)

        // Passing this as the root attaches the inflated children directly to the card. That is
        // why findViewById on the card can reach them later.
        ViewGroup.inflate(context, R.layout.material_info_layout, this)

        setPadding(horizontalPadding(), topPadding(), horizontalPadding(), bottomPadding())

        this.setClaBackground {
            setBorderColor(BaseColor.DIVIDE)
            setBorderWidth(BaseValue.DIVIDE)
        }
    }

    /**
     * bindData
     */
    fun bind(time: String?, itemList: String?, photo: String?, regionName: String?) {
        tripTimeView.text = time
        itemListView.text = itemList

        // A null photo value is turned into an empty string, so setPhotos always gets a non-null
        // argument.
        photoView.setPhotos(photo ?: "")

        // When the region is null or empty, both the title and the name are set to GONE, so they
        // take up no space. Otherwise both are shown.
        if (regionName?.isNotEmpty() == true) {
            (findCachedView(R.id.tvRegionName) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvRegionTitle) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvRegionName) as TextView).text = regionName

        } else {
            (findCachedView(R.id.tvRegionName) as TextView).visibility = View.GONE
            (findCachedView(R.id.tvRegionTitle) as TextView).visibility = View.GONE
        }
    }

    // The lookup runs once, on first access, without locking. The first access is expected on a
    // single thread.
    private val tripTimeView by lazy(
            LazyThreadSafetyMode.NONE
    ) { findViewById<TextView>(R.id.tvTripTime) }

    private val itemListView by lazy(
            LazyThreadSafetyMode.NONE
    ) { findViewById<TextView>(R.id.tvItemList) }

    private val photoView by lazy(
            LazyThreadSafetyMode.NONE
    ) { findViewById<MultiPhotoView>(R.id.ivPhoto) }

    private val regionNameView by lazy(
            LazyThreadSafetyMode.NONE
    ) { findViewById<TextView>(R.id.tvRegionName) }

    private val regionTitleView by lazy(
            LazyThreadSafetyMode.NONE
    ) { findViewById<TextView>(R.id.tvRegionTitle) }

    private fun clearViews() {
        // After the cache is cleared, the next findCachedView call searches the view tree again.
        viewCache.clear()
    }

    private fun findCachedView(id: Int): View? {
        // Only non-null results are stored, so an id that is not in the layout is searched again
        // on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
