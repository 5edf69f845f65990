/*
 * Serializable titled group holding a summary and its list of breakdown accounts.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class BreakdownAccountGroup(
    val title: String, val summary: NetWorthSummary, val accounts: List<BreakdownAccount>
)
