package com.rensaro.netWorth

/**
 * A card's overall summary plus the account groups listed under it.
 */
data class BreakdownCard(val summary: NetWorthSummary, val accountGroups: List<BreakdownAccountGroup>)
