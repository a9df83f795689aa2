/*
 * Shows ServiceCenterBtnEntity items as cells with a name and an icon. Each TypeHolder sets its
 * click listener once, and that listener reads the holder's item at tap time, so a reused holder
 * runs the action of the item it holds then.
 */
package com.zendenor.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zendenor.base.R
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.canClick

/** The work-order types as icon-and-name cells; a tap runs the type's click. */
class TicketTypeAdapter(context: Context) : MyBaseAdapter<ServiceCenterBtnEntity>(context) {
    override fun convertHolder(parent: ViewGroup) =
        TypeHolder(inflater.inflate(R.layout.base_item_ticket_type, parent, false))

    class TypeHolder(view: View) : MyBaseViewHolder<ServiceCenterBtnEntity>(view) {
        init {
            // Nothing runs when canClick refuses the view, or when the item or its onClick is
            // null.
            itemView.setOnClickListener { if (it.canClick()) item?.onClick?.invoke() }
        }

        override fun bind(t: ServiceCenterBtnEntity, position: Int, payload: String?) {
            super.bind(t, position, payload)
            setText(R.id.tvName, t.name)
            getViewById<ImageView>(R.id.ivIcon)?.setImageResource(t.icon)
        }
    }
}
