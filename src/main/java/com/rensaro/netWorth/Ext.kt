/*
 * Gives the percent change from first to second, relative to first's magnitude. For example, (-50,
 * -25) gives 50.0.
 */
package com.rensaro.netWorth

import kotlin.math.abs

internal fun Pair<Number, Number>.pctChange(): Double? {
    // A zero base has no defined percentage, so null is returned instead of dividing by zero.
    if (first.toDouble() == 0.0) {
        return null
    }
    return (((second.toDouble() - first.toDouble()) / abs(first.toDouble())) * 100)
}
