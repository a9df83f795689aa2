package com.zendenor.utils.ui

import androidx.viewpager2.widget.ViewPager2

/** Moves [pager] one page on, if there is one. */
fun nextPage(pager: ViewPager2) {
    val count = pager.adapter?.itemCount ?: 0
    if (pager.currentItem < count - 1) pager.currentItem = pager.currentItem + 1
}

/** Moves [pager] one page back, if there is one. */
fun prePage(pager: ViewPager2) {
    if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
}
