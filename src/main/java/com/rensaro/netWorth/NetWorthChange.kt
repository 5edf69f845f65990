package com.rensaro.netWorth

/**
 * pct is nullable because a change from a zero base has no percentage.
 */
data class NetWorthChange(val difference: Double, val pct: Double?)
