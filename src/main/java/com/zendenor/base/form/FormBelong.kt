package com.zendenor.base.form

import android.view.View
import com.zendenor.base.entity.FormField

/** The owner of a form list, which the rows hand their views and fields to. */
interface FormBelong {
    /** After a field row is bound. */
    fun onItemBind(itemView: View, field: FormField, position: Int)

    /** Once, when a row view is made. */
    fun initFormAdapterItemView(itemView: View)

    /** After a read-only row is bound. */
    fun bindFormAdapterItemView(itemView: View, field: FormField, position: Int)
}
