package com.rensaro.netWorth

/**
 * One point per retained date, sampled at the resolution of timeStep.
 */
data class NetWorthOverTime(
    val timeStep: TimeStep,
    val values: List<NetWorthOnDate>,
)
