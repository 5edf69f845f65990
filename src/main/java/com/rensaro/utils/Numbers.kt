package com.rensaro.utils

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToLong

fun Double.toString(numOfDec: Int): String {
    if (numOfDec < 0) throw IllegalArgumentException("numOfDec cannot be negative")

    // Scales to whole digits and pads so one integer digit remains, e.g. 0.05 with 2 decimals
    // gives "005".
    val digits = abs(this).times(10.0.pow(numOfDec)).roundToLong().toString().padStart(numOfDec + 1, '0')
    // Groups thousands from the right, e.g. "1234567" becomes "1,234,567".
    val int = digits.dropLast(numOfDec).reversed().chunked(3).joinToString(",").reversed()
        .ifEmpty { "0" }
    val str = if (numOfDec != 0)
        "$int.${digits.takeLast(numOfDec)}"
    else int

    // A negative value that rounds to zero gets no minus sign
    return (if (!(this >= 0.0) && str.any { it != '0' && it != '.' }) "-" else "") + str
}

fun Double.formatCurrency(sign: ExpectedSign? = null): String {
    val str = "\$${abs(this).toString(2)}"
    if (sign != null) {
        // Zero counts as the expected sign, so it always prints unsigned.
        val type = if (this > 0.0) ExpectedSign.Positive else if (this < 0.0) ExpectedSign.Negative else sign
        // The sign is only shown when the value's sign differs from the expected one
        if (sign != type) {
            return when (sign) {
                ExpectedSign.Positive -> "-$str"
                ExpectedSign.Negative -> "+$str"
                ExpectedSign.Both -> (if (this < 0.0) "-" else "+") + str
            }
        }
    }
    return str
}

fun Double.formatPct() = abs(this).toString(2) + '%'
