/*
 * Serializable series of breakdown values together with the time step they use.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class BreakdownData(
    val data: List<BreakdownValue>,
    val timeStep: TimeStep,
)
