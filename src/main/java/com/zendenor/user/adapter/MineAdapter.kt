/*
 * A RecyclerView adapter with two view types: type 0, the header, for DelegateUserEntityCY, and
 * type 1, a menu row, for every other item. refresh replaces the whole list and redraws every row.
 * The header takes its padding and background from its delegate and shows the name, the points and
 * one equally weighted column per stat. A menu row is a TextView that opens its route. Views are
 * looked up on each bind, because the holders keep no references.
 */
package com.zendenor.user.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.user.R
import com.zendenor.user.entity.DelegateMenuEntity
import com.zendenor.user.entity.DelegateUserEntityCY
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.utils.app.ARouterUtil

/** The mine page's rows: the user header ([DelegateUserEntityCY]) and the menus ([DelegateMenuEntity]). */
class MineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<MineAdapterEntity>()

    fun refresh(list: List<MineAdapterEntity>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Only the header class maps to 0, and every other entity type maps to 1.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is DelegateUserEntityCY) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.user_item_mine_header else R.layout.user_item_mine_menu
        // An anonymous holder that only wraps the inflated view.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is DelegateUserEntityCY -> {
                item.delegate.let { view.setPadding(it.horizontalPadding, it.verticalPadding, it.horizontalPadding, it.verticalPadding); view.setBackgroundColor(it.backgroundColor) }
                // The name falls back from nickname to realname to phone. A null userInfo leaves
                // the text null.
                view.findViewById<TextView>(R.id.tvName).text = item.userInfo?.run { nickname ?: realname ?: phone }
                // Missing score data shows 0 points.
                view.findViewById<TextView>(R.id.tvPoints).text = view.context.getString(R.string.user_mine_points, item.scoreBean?.pointTotal ?: 0)
                val stats = view.findViewById<LinearLayout>(R.id.llStats)
                // Recycled headers still hold the stat views of their last bind, so they are
                // cleared before rebuilding.
                stats.removeAllViews()
                item.stats.forEach { stat ->
                    stats.addView(TextView(view.context).apply {
                        gravity = Gravity.CENTER
                        text = "${stat.count}\n${stat.label}"
                        // The click resolves an activity from the view's context, and it does
                        // nothing if there is none.
                        setOnClickListener { v -> ActivityUtils.getActivityByContext(v.context)?.let(stat.onClick) }
                    }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                }
            }
            is DelegateMenuEntity -> (view as TextView).run {
                // The menu layout's root is itself the TextView.
                text = item.menuBean.name
                // A menu with a null path ignores taps.
                setOnClickListener { v -> item.menuBean.path?.let { ARouterUtil.navigation(it, v.context) } }
            }
        }
    }
}
