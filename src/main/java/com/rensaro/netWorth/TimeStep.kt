package com.rensaro.netWorth

/**
 * Granularity options for over-time charts.
 */
enum class TimeStep {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR;

    /**
     * Entries follow declaration order, from finest step to coarsest step.
     */
}
