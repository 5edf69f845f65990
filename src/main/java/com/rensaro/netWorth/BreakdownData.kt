package com.rensaro.netWorth

/**
 * Breakdown points together with the time step used to space them.
 */
data class BreakdownData(
    val data: List<BreakdownValue>,
    val timeStep: TimeStep,
)
