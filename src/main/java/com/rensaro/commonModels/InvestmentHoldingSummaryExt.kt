/*
 * Formats a holding's percent change as signed text, or empty text when no change is known.
 */
package com.rensaro.commonModels

import com.rensaro.utils.formatPct

val InvestmentHoldingSummary.pctChangeText: String
    get() {
        val change = pctChange ?: return ""
        val sign = when {
            change > 0.0 -> "+"
            change < 0.0 -> "-"
            else -> ""
        }
        return sign + change.formatPct()
    }
