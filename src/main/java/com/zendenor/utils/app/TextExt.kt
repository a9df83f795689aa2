package com.zendenor.utils.app

/** [prefix] + this + [suffix]; a null or empty string gives "". */
fun String?.formatText(prefix: String? = null, suffix: String? = null): String =
    if (isNullOrEmpty()) "" else prefix.orEmpty() + this + suffix.orEmpty()
