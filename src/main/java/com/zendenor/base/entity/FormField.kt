package com.zendenor.base.entity

import com.zendenor.base.form.FormAdapterBean

/**
 * One field of a form template: its name, element code (the kind of row), initial value (for a
 * drop-down, the JSON list of its options), hint and whether it must be filled; [fieldValue] is
 * what the user entered.
 */
class FormField(
    val fieldId: Int = 0,
    val fieldName: String? = null,
    val fieldElementCode: Int = 0,
    val fieldInitialValue: String? = null,
    val fieldTip: String? = null,
    val required: Boolean = false,
) : FormAdapterBean {
    var fieldValue: String? = null
        private set

    fun set(value: String) {
        fieldValue = value
    }

    fun hasValue(): Boolean = !fieldValue.isNullOrEmpty()

    fun reset() {
        fieldValue = null
    }
}

/** Whether [this] field of the form [fields] must be filled. */
fun FormField.required(fields: List<FormAdapterBean>): Boolean = required

/** The value that a form row starts with, or null for none. */
class RequireInitValue(val value: String? = null)
