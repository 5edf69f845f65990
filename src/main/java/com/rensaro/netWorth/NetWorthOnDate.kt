package com.rensaro.netWorth

/**
 * One net worth value for one date; as a data class, equality compares both fields.
 */
public data class NetWorthOnDate(
    val date: String,
    val netWorth: Double,
)
