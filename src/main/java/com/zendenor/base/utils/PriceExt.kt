package com.zendenor.base.utils

/** A price in yuan as the app shows it, without trailing zeros: "¥12.5". */
fun String?.formatPrice(): String = "¥" + (this?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: "0")
