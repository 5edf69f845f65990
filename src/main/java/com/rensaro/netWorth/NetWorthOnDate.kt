/*
 * Serializable record pairing a date string with the net worth on it.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
public data class NetWorthOnDate(
    val date: String,
    val netWorth: Double,
)
