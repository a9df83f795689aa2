/*
 * Shows a comma-separated string of image addresses as a row of fixed-size, centre-cropped images,
 * and rebuilds the row on each call.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.image.ImageLoader

/** A row of photos, one for each address in a comma-separated string. */
class MultiPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setPhotos(photos: String) {
        // Clears the previous photos so that a second call replaces the row rather than adding to
        // it.
        removeAllViews()
        // Blank entries are dropped: "a, ,b" gives two images, and an empty string gives none.
        photos.split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach { url ->
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            // Each image is 72 dp square, with an 8 dp gap after it.
            addView(image, LayoutParams(dp2px(72), dp2px(72)).apply { marginEnd = dp2px(8) })
            ImageLoader.load(image, url)
        }
    }
}
