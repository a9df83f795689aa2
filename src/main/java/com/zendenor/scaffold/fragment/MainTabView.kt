/*
 * Draws one main-screen tab as an icon plus label in a centred LinearLayout; bindData sets
 * orientation and text once and shows the unselected look, then updateSelect swaps the icon and
 * the text colour whenever the selection changes.
 */
package com.zendenor.scaffold.fragment

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendenor.scaffold.R

/** A main tab: icon and name, icon switched and name coloured by the selection. */
class MainTabView(context: Context) : LinearLayout(context) {
    private val icon = ImageView(context)
    private val name = TextView(context)

    init {
        gravity = Gravity.CENTER
        addView(icon, LayoutParams(resources.getDimensionPixelSize(R.dimen.scaffold_tab_icon), resources.getDimensionPixelSize(R.dimen.scaffold_tab_icon)))
        addView(name)
    }

    fun bindData(data: MainTabData) {
        // Orientation 1 stacks the icon over the name; any other value puts them side by side.
        orientation = if (data.orientation == 1) VERTICAL else HORIZONTAL
        name.text = data.name
        // Only false hides the name; any other value keeps it shown.
        name.visibility = if (data.isShowText == false) GONE else VISIBLE
        updateSelect(false, data)
    }

    fun updateSelect(selected: Boolean, data: MainTabData) {
        icon.setImageDrawable(if (selected) data.iconSelect else data.iconNormal)
        name.setTextColor(ContextCompat.getColor(context, if (selected) R.color.c1 else R.color.c5))
    }
}
