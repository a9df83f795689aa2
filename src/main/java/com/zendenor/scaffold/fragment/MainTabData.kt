/*
 * Holds one main-page tab's icons, orientation and text-visibility flag on top of BaseTabData's
 * name and lazily built fragment.
 */
package com.zendenor.scaffold.fragment

import android.graphics.drawable.Drawable
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.BaseTabData

class MainTabData(
    name: String,
    fragment: Lazy<BaseFragment?>?,
    val iconNormal: Drawable?,
    val iconSelect: Drawable?,
    var orientation: Int = 1,
    var isShowText: Boolean? = false
) : BaseTabData(name, fragment)
