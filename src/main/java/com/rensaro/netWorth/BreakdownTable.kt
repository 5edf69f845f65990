/*
 * Serializable table pairing an assets card with a liabilities card.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class BreakdownTable(val assets: BreakdownCard, val liabilities: BreakdownCard)
