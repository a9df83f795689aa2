/*
 * An image button whose picture is set either from a drawable or from a drawable resource id.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.zendenor.utils.widget.AlphaImageButton

/** The top bar's message icon. */
class MessageCountView(context: Context) : AlphaImageButton(context) {
    /**
     * A null drawable clears the image.
     */
    fun setDrawable(drawable: Drawable?) = setImageDrawable(drawable)

    fun setSrc(@DrawableRes id: Int) = setImageResource(id)
}
