/*
 * Holds one shared style for home buttons that carry a navigation path: it hides the count badge,
 * restores the rounded background and the default text color, and makes the whole button open that
 * path when clicked.
 */
package com.zendenor.scaffold.service.repository

import androidx.core.content.ContextCompat
import com.zendenor.scaffold.R
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.setVisible

object ResetNameStyleHolder {
    val nameStyle =
        object : SbpHomeButton.ResetNameStyle {
            // Needs a non-empty path, while ResetNumStyleHolder needs an empty one, so at most one
            // of the two checks passes for any entity.
            override fun valid(value: SbpHomeButton.Entity): Boolean {
                return !value.path.isNullOrEmpty()
            }

            override fun style(holder: SbpHomeButtonViewHolder, entity: SbpHomeButton.Entity) {
                //隐藏角标
                holder.tvComponentNum.setVisible(false)

                //恢复背景
                holder.root.background = ContextCompat.getDrawable(
                    holder.root.context,
                    R.drawable.scaffold_layout_background_with_all_corner_size12_shape
                )

                //恢复字体颜色
                holder.tvName.setTextColor(
                    ContextCompat.getColor(
                        holder.root.context,
                        R.color.scaffold_home_button_text_color
                    )
                )


                //添加点击事件
                holder.root.setOnClickListener {
                    // The entity is captured when the holder is styled, so a later restyle of the
                    // same holder replaces this listener and its path.
                    ARouterUtil.navigation(entity.path.orEmpty(), holder.root.context)
                }
            }
        }
}
