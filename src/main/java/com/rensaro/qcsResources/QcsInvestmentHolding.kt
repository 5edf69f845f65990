/*
 * A serializable investment position belonging to the account in accountId.
 */
package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

/**
 * Decoding needs only id and accountId; other absent fields take defaults.
 */
@Serializable
data class QcsInvestmentHolding(
    val id: String,
    val quantity: Double = 0.0,
    val symbol: String? = null,
    val securityName: String? = null,
    val isDeleted: Boolean = false,
    val marketValue: Double = 0.0,
    val currentPrice: Double = 0.0,
    val accountId: String
)
