/*
 * Serializable card holding a summary and the account groups it breaks down.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class BreakdownCard(val summary: NetWorthSummary, val accountGroups: List<BreakdownAccountGroup>)
