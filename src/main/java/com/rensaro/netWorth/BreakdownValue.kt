package com.rensaro.netWorth

/**
 * Asset, liability and net worth for one date string.
 */
data class BreakdownValue(
  val date: String,
  val asset: Double,
  val liability: Double,
  val netWorth: Double,
)
