package com.zendenor.scaffold.widget

import android.content.Context
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.service.repository.SbpHomeButtonViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.setVisible

/**
 * A task button of the home tab: its name with the task count as a badge. A tap runs the
 * button's listener or opens its path; the entity's reset styles may restyle it after that.
 */
class SbpHomeButton(context: Context) : FrameLayout(context) {
    private val holder = SbpHomeButtonViewHolder(inflate(context, R.layout.scaffold_sbp_home_button, this).let { getChildAt(0) })

    fun bind(entity: Entity) {
        holder.tvName.setText(entity.title)
        holder.tvComponentNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, entity.numMaxSize / 2f)
        val count = entity.messageCount?.toIntOrNull() ?: 0
        holder.tvComponentNum.text = count.toString()
        holder.tvComponentNum.setVisible(count != 0)
        holder.root.setOnClickListener {
            entity.listener?.invoke(context) ?: entity.path?.let { ARouterUtil.navigation(it, context) }
        }
        entity.resetNameStyle?.takeIf { it.valid(entity) }?.style(holder, entity)
        entity.resetNumStyle?.takeIf { it.valid(entity) }?.style(holder, entity)
    }

    /** A button: its task type, name, count and what a tap does. */
    class Entity(
        val type: SbpHomeItemType,
        @StringRes val title: Int,
        val messageCount: String?,
        val listener: ((Context) -> Unit)? = null,
        val path: String? = null,
    ) : SbpHomeAdapterInf {
        var resetNameStyle: ResetNameStyle? = null
        var resetNumStyle: ResetNumStyle? = null
        var numMaxSize: Int = 20
    }

    /** Restyles the name of the buttons it is [valid] for. */
    interface ResetNameStyle {
        fun valid(value: Entity): Boolean
        fun style(holder: SbpHomeButtonViewHolder, entity: Entity)
    }

    /** Restyles the count of the buttons it is [valid] for. */
    interface ResetNumStyle {
        fun valid(value: Entity): Boolean
        fun style(holder: SbpHomeButtonViewHolder, entity: Entity)
    }
}
