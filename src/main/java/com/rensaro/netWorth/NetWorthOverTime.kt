/*
 * Serializable net-worth series whose values are spaced by one time step.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class NetWorthOverTime(
    val timeStep: TimeStep,
    val values: List<NetWorthOnDate>,
)
