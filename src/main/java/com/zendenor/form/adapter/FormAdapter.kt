package com.zendenor.form.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.adapter.holder.DropDownSelectDelegate
import com.zendenor.form.adapter.holder.FormTextWarningDelegate
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/** The rows of a form, each field by its element code; [belong] owns the form. */
class FormAdapter(context: Context, belong: FormBelong?) : MyBaseAdapter<FormAdapterBean>(context) {
    init {
        addDelegate(DropDownSelectDelegate(context, belong, ::refreshFormItem))
        addDelegate(FormTextWarningDelegate(belong))
    }

    /** Writes [value] into the field at [position]; with [refresh] its row shows the value again. */
    private fun refreshFormItem(refresh: Boolean, position: Int, value: String) {
        (dataList.getOrNull(position) as? FormField)?.set(value)
        if (refresh) notifyItemChanged(position, DropDownSelectDelegate.REFRESH_VALUE)
    }

    /** A field of a kind that has no row here takes no room. */
    override fun convertHolder(parent: ViewGroup) = MyBaseViewHolder<FormAdapterBean>(View(context))
}
