/*
 * Renders form fields whose element code is 130 as a title-and-description row. The delegate picks
 * matching items and inflates the row; each new holder runs the shared init block once, then on
 * every bind fills both texts and lets the optional FormBelong adjust the row.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class FormTextWarningDelegate(private val belong: FormBelong?) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Runs with the holder as receiver, so itemView is the freshly inflated row; it does nothing
     * when belong is null.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        belong?.initFormAdapterItemView(itemView)
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return TextWarningViewHolder(initHolder, inflater.inflate(R.layout.adapter_form_text_waring, parent, false), this)
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return t is FormField && t.fieldElementCode == 130
    }

    class TextWarningViewHolder(
        private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit,
        view: View,
        private val delegate: FormTextWarningDelegate) : MyBaseViewHolder<FormAdapterBean>(view) {

        init {
            initHolder.invoke(this)
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            item = t
            itemPosition = position

            // The non-null assertions throw if the layout lacks either id.
            val tvTitle: TextView = getViewById<TextView>(R.id.tvTitle)!!
            val tvDes: TextView = getViewById<TextView>(R.id.tvDes)!!

            val bean = item
            if (bean is FormField) {
                tvTitle.text = bean.fieldName
                tvDes.text = bean.fieldInitialValue
                // Called after both texts are set, so belong can overwrite them.
                delegate.belong?.bindFormAdapterItemView(itemView, bean, position)
            }

        }
    }
}
