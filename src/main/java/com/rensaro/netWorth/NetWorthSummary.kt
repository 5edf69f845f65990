/*
 * Serializable net-worth summary with a total, a difference and an optional percentage.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class NetWorthSummary(
    val total: Double,
    val diff: Double,
    val pct: Double?,
)
