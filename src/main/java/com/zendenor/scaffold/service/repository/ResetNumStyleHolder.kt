/*
 * Holds one shared style for home buttons without a path: the click listener is removed and a
 * badge shows the message count, capped at 9+.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.ui.setVisible

object ResetNumStyleHolder {
    val numStyle = object : SbpHomeButton.ResetNumStyle {

        override fun valid(value: SbpHomeButton.Entity): Boolean {
            // A missing or non-integer count is treated as 0, so such a button does not qualify.
            return value.path.isNullOrEmpty() && (value.messageCount?.toIntOrNull() ?: 0) != 0
        }

        override fun style(
            holder: SbpHomeButtonViewHolder,
            entity: SbpHomeButton.Entity,
        ) {
            //清空点击事件（效果类似禁用）
            holder.root.setOnClickListener(null)
            holder.tvComponentNum.text = null
            // Example: "3" shows 3, "12" shows 9+, and "0" leaves the badge text cleared, with its
            // visibility untouched.
            entity.messageCount?.toIntOrNull().takeIf { it != 0 }?.let {
                //主动收敛可见性
                holder.tvComponentNum.setVisible(true)
                if (it >= 10){
                    holder.tvComponentNum.text = "9+"
                }else holder.tvComponentNum.text = it.toString()
            }
        }
    }
}
