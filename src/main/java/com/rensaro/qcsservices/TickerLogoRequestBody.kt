/*
 * Serializable request body whose only field is the list of tickers.
 */
package com.rensaro.qcsservices

import kotlinx.serialization.Serializable

@Serializable
internal data class TickerLogoRequestBody(
    val tickers: List<String>
)
