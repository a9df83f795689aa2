package com.zendenor.form.adapter.holder

/** An option of a drop-down row; [active] while it is the one picked. */
data class TypeEntity(val typeText: String?, var active: Boolean)
