/*
 * Paging adapter whose holder inflates the space item layout. After the base bind, it writes the
 * item's name into tvName.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.view.ViewGroup
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.utils.PagingAdapter
import com.zendenor.scaffold.R
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** The space tab's rows: one per resource type, by name. */
class MeeingCyAdapter(context: Context) : PagingAdapter<SourceTabDatas>(context) {
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<SourceTabDatas> =
        object : MyBaseViewHolder<SourceTabDatas>(inflater.inflate(R.layout.scaffold_item_space, parent, false)) {
            override fun bind(t: SourceTabDatas, position: Int, payload: String?) {
                // The base bind runs first, and then the name is set on top of it.
                super.bind(t, position, payload)
                setText(R.id.tvName, t.name)
            }
        }
}
