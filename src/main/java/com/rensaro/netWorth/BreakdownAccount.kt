package com.rensaro.netWorth

/**
 * One account's summary within a group; the excluded flag travels with it.
 */
data class BreakdownAccount(val summary: NetWorthSummary, val accountId: String, val excluded: Boolean)
