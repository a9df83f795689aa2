/*
 * Lays out one service as an icon above its name and forwards taps to the action of the entity
 * bound last. Until bind is called, a tap finds no entity and runs nothing.
 */
package com.zendenor.base.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.safeClick

/** A service: its icon over its name; a tap runs the service's action. */
class ServiceCenterButton(context: Context) : LinearLayout(context) {
    private val ivIcon = ImageView(context)
    val tvName = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 12f
        setTextColor(context.getColor(R.color.c4))
    }
    /**
     * Null until bind. The click handler reads it at tap time, so binding again changes what a tap
     * runs.
     */
    private var entity: ServiceCenterBtnEntity? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(0, dp(8), 0, dp(8))
        // The icon is 40 dp square, and the name is added below it.
        addView(ivIcon, LayoutParams(dp(40), dp(40)))
        addView(tvName)
        // A null entity or a null onClick makes a tap do nothing.
        safeClick { entity?.onClick?.invoke() }
    }

    fun bind(entity: ServiceCenterBtnEntity) {
        this.entity = entity
        ivIcon.setImageResource(entity.icon)
        tvName.text = entity.name
    }
}
