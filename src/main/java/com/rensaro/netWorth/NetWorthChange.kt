/*
 * Holds a serializable net worth change. The percentage is nullable, as pctChange returns null for
 * a zero base.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class NetWorthChange(val difference: Double, val pct: Double?)
