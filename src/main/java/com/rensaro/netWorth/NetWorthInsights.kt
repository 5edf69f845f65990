/*
 * Serializable net-worth summary with an integer ratio and separate asset and debt sections.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class NetWorthInsights(
    val ratio: Int,
    val assets: NetWorthInsightSection,
    val debt: NetWorthInsightSection,
)
