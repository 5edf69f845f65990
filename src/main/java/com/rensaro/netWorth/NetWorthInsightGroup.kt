/*
 * Serializable record pairing an account group with a title and a total amount.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class NetWorthInsightGroup(
    val group: AccountGroup,
    val title: String,
    val total: Double,
)
