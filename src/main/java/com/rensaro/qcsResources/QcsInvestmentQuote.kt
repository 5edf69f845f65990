/*
 * A serializable price quote for one symbol; decoding requires every field except quoteTime.
 */
package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

@Serializable
data class QcsInvestmentQuote(
    val name: String,
    val symbol: String,
    val lastPrice: Double,
    val pctChange: Double,
    val amtChange: Double,
    val quoteTime: String? = null
)
