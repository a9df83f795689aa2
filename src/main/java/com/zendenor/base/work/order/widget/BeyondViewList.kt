package com.zendenor.base.work.order.widget

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.RequireInitValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The views for [items], one each, showing the item: those in [views] are reused, the ones beyond
 * them are made and added to [parent]. For the options of a form [field], each is a radio button
 * named after the row [name], checked when it is [initValue]'s, and sets the field when checked.
 */
internal suspend fun <T> beyondViewList(
    items: List<T>,
    views: List<View>,
    parent: ViewGroup,
    name: String? = null,
    initValue: RequireInitValue? = null,
    field: FormField? = null,
): List<View> = withContext(Dispatchers.Main.immediate) {
    items.mapIndexed { i, item ->
        val view = views.getOrNull(i) as? TextView
            ?: (if (field == null) TextView(parent.context) else RadioButton(parent.context)).also(parent::addView)
        view.text = item.toString()
        if (view is RadioButton && field != null) {
            view.contentDescription = "$name $item"
            view.setOnCheckedChangeListener { _, checked -> if (checked) field.set(item.toString()) }
            view.isChecked = item.toString() == initValue?.value
        }
        view
    }
}
