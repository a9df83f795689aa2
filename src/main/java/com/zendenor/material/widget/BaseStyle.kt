package com.zendenor.material.widget

import com.zendenor.material.R
import com.zendenor.utils.app.getResColor

/** Colours of the material cards. */
object BaseColor {
    val DIVIDE: Int get() = getResColor(R.color.material_divide)
}

/** Sizes of the material cards, in pixels. */
object BaseValue {
    const val DIVIDE = 1
}
