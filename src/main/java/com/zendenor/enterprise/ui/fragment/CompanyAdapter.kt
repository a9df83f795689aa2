/*
 * Lists company-auth entries; tapping a row stores its bean on the hosting flow activity, then
 * either shows a toast (already authed or pending) or starts authentication.
 */
package com.zendenor.enterprise.ui.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.ui.CompanyAuthFlowAty
import com.zendenor.enterprise.ui.CompanyFlowOperation
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.showToast

class CompanyAdapter(context: Context, operation: CompanyFlowOperation?) :
    MyBaseAdapter<CompanyAuthBean>(context) {

    /**
     * Runs once per holder from its init block, so the click listener is attached at creation, not
     * per bind.
     */
    private val initViewHolder: MyBaseViewHolder<CompanyAuthBean>.() -> Unit = {
        val rootId = R.id.root
        // Look the view up in the holder's cache first, then find and cache it
        val root = getViewCache()[rootId] ?: synchronized(itemView) {
            itemView.findViewById<View>(rootId)?.also { getViewCache()[rootId] = it }
        }
        root!!.setOnClickListener {
            // The bean is read at click time, so recycled holders act on their current data;
            // unbound holders ignore taps.
            val data = getBean() ?: return@setOnClickListener
            // With any other context the bean isn't stored, yet the branches below still run.
            val aty = context as? CompanyAuthFlowAty
            aty?.companyAuthBean = data
            // Authed wins over waiting; startAuth runs only when neither flag is set and an
            // operation exists.
            when {
                data.isAuthed -> "你已经认证${data.companyName}".showToast()
                data.isAuthWaiting -> "请勿重复提交".showToast()
                else -> operation?.startAuth()
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<CompanyAuthBean> {
        val view = inflater.inflate(R.layout.item_company, parent, false)
        return object : MyBaseViewHolder<CompanyAuthBean>(view) {
            init {
                initViewHolder()
            }
        }
    }
}
