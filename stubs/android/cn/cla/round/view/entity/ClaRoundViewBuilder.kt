// Stand-in for the cn.cla.round.view round-view library (not served by any registry): what one state of a round view looks like.
package cn.cla.round.view.entity

import android.graphics.drawable.GradientDrawable

class ClaRoundViewBuilder {
    internal var textColor: Int? = null
    private var bgColor: Int? = null
    private var radius = 0f
    private var borderColor: Int? = null
    private var borderWidth = 0

    fun setTextColor(color: Int) { textColor = color }
    fun setBgColor(color: Int) { bgColor = color }
    fun setRadius(radius: Float) { this.radius = radius }
    fun setBorderColor(color: Int) { borderColor = color }
    fun setBorderWidth(width: Int) { borderWidth = width }

    internal fun background() = GradientDrawable().apply {
        bgColor?.let { setColor(it) }
        cornerRadius = radius
        borderColor?.let { setStroke(borderWidth, it) }
    }
}
