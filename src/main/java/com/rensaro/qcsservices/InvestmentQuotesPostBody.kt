/*
 * Wraps a list of symbol strings in a kotlinx-serializable data class.
 */
package com.rensaro.qcsservices

import kotlinx.serialization.Serializable

/**
 * Serializes to a single field, symbols, keeping the list order.
 */
@Serializable
internal data class InvestmentQuotesPostBody(
    val symbols: List<String>
)
