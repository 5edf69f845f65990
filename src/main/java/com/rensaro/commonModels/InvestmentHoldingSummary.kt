/*
 * One holding's display values; pctChange and logoUrl may be null.
 */
package com.rensaro.commonModels

data class InvestmentHoldingSummary(
    val symbol: String,
    val name: String,
    val marketValue: Double,
    val pctChange: Double?,
    val logoUrl: String?,
)
