/*
 * Serializable record pairing one account's id and summary with an excluded flag.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class BreakdownAccount(val summary: NetWorthSummary, val accountId: String, val excluded: Boolean)
