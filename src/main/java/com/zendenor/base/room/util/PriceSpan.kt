package com.zendenor.base.room.util

import android.text.SpannableStringBuilder
import androidx.annotation.ColorRes
import com.zendenor.base.R
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.entity.toColor

/**
 * A room's price: [price] in [priceColor] at [priceSizeSp], then its unit in [unitColor] at
 * [unitSizeSp]; a room that is not public, or has no price, reads free.
 */
fun buildPriceSpan(
    isPublic: Boolean,
    price: String,
    @ColorRes priceColor: Int,
    priceSizeSp: Int,
    @ColorRes unitColor: Int,
    unitSizeSp: Int
): CharSequence {
    if (!isPublic || price.isBlank()) return getResString(R.string.base_room_free).toColor(getResColor(priceColor), priceSizeSp).build()
    return SpannableStringBuilder(price.toColor(getResColor(priceColor), priceSizeSp).build())
        .append(getResString(R.string.base_room_price_unit).toColor(getResColor(unitColor), unitSizeSp).build())
}
