package com.zendenor.utils.app

import java.math.BigDecimal
import java.math.RoundingMode

/** The amount with at most two decimals and no trailing zeros: 12.50 gives "12.5", 10.0 gives "10". */
fun Double.positiveFormat(): String =
    BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
