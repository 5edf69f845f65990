/*
 * Serializable record of asset, liability and net worth values for one date.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class BreakdownValue(
  val date: String,
  val asset: Double,
  val liability: Double,
  val netWorth: Double,
)
