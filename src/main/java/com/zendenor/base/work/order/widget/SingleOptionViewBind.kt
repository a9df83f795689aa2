/*
 * Builds option views for a SingleOptionView through beyondViewList, from the option strings,
 * name, initial value and form field.
 */
package com.zendenor.base.work.order.widget

import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.RequireInitValue

internal suspend fun SingleOptionView.bindOptions(
    list: List<String>,
    name: String,
    initValue: RequireInitValue,
    field: FormField,
) {
    val target = beyondViewList(list, optionViews, this@bindOptions, name, initValue, field)
    // Appends to optionViews without clearing it or adding views to the layout.
    optionViews.addAll(target)
}
