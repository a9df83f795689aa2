/*
 * Shows each service section as a card built in code: a title text over a wrapping flex box of
 * service buttons, four per row. refreshData replaces all sections and redraws the whole list. The
 * owner supplies the edit state, the selection test and the tap handler as lambdas, which are read
 * only at bind time. After changing them, the owner has to trigger a rebind, for example with
 * refreshData, before the marks change.
 */
package com.zendenor.scaffold.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.widget.ServiceCenterButton
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.addItemView

/**
 * The sections of all services, each a title over its services. In edit mode a tap hands the
 * service to [onCollect] and each name is marked: ＋ to add, － to remove (a favourite), ✓ picked.
 */
class AllServiceAdapter(
    private val ctx: Activity,
    private val isEdit: () -> Boolean,
    private val isSelected: (ServiceCenterBtnEntity) -> Boolean,
    private val onCollect: (ServiceCenterBtnEntity) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val sections = ArrayList<SbpHomeFlexForServiceEntity>()

    fun refreshData(list: List<SbpHomeFlexForServiceEntity>) {
        sections.clear()
        sections.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = sections.size

    /**
     * Every row has the same shape, so the holder keeps no fields. Bind finds the title as child 0
     * and the flex box as child 1, so changing this order breaks onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_c11_r8)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(ctx).apply {
                textSize = 16f
                setPadding(dp(12), dp(12), dp(12), 0)
            })
            addView(FlexboxLayout(ctx).apply { flexWrap = FlexWrap.WRAP })
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sections[position]
        val row = holder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = section.title
        val flex = row.getChildAt(1) as FlexboxLayout
        // Buttons are rebuilt on each bind. Clearing first stops a recycled card from keeping the
        // previous section's buttons.
        flex.removeAllViews()
        flex.addItemView {
            columnNum = 4f
            viewList = section.itemList.map { item ->
                ServiceCenterButton(ctx).apply {
                    bind(item)
                    if (isEdit()) {
                        // isMyCollect is read only once isSelected is true. For example, an
                        // unselected item named Parking shows "Parking ＋".
                        val mark = if (!isSelected(item)) "＋" else if (item.isMyCollect) "－" else "✓"
                        tvName.text = "${item.name} $mark"
                        // Outside edit mode, this code adds no click listener.
                        setOnClickListener { onCollect(item) }
                    }
                }
            }
        }
    }
}
