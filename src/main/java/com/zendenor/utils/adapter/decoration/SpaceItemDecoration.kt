/*
 * Adds a fixed gap below every row of a RecyclerView. The dp value is converted to pixels each
 * time offsets are asked for.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.app.dp2px

/** Space of [bottom] dp below each row. */
class SpaceItemDecoration(private val bottom: Int = 0) : RecyclerView.ItemDecoration() {
    /**
     * The default of 0 adds no space.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = dp2px(bottom)
    }
}
