package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

/** A ticker symbol → logo-URL mapping. */
@Serializable
data class QcsTickerLogo(
    val id: String,
    val ticker: String,
    val logoUrl: String? = null,
    val modifiedAt: String? = null,
)
