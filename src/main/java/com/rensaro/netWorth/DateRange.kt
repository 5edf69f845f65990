/*
 * Defines serializable preset date ranges and maps each one to its start date relative to a given
 * day. ALL_DATES has no fixed start, so getStart returns null for it and the caller must choose a
 * lower bound.
 */
package com.rensaro.netWorth

import com.rensaro.dateutils.days
import com.rensaro.dateutils.months
import com.rensaro.dateutils.years
import com.rensaro.dateutils.startOfMonth
import com.rensaro.netWorth.DateRange.*

import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.serialization.Serializable

/**
 * Pre-defined date ranges.
 */
@Serializable
enum class DateRange {
    THIS_MONTH,
    LAST_30_DAYS,
    SAME_DAY_LAST_MONTH,
    LAST_3_MONTHS,
    SAME_DAY_LAST_3_MONTHS,
    LAST_90_DAYS,
    LAST_6_MONTHS,
    SAME_DAY_LAST_6_MONTHS,
    LAST_180_DAYS,
    LAST_12_MONTHS,
    LAST_365_DAYS,
    SAME_DAY_LAST_YEAR,
    ALL_DATES;

}

/**
 * Day-based ranges subtract days from now. SAME_DAY ranges subtract months or a year from now
 * itself. LAST_n_MONTHS ranges subtract from now.startOfMonth(), so LAST_3_MONTHS differs from
 * SAME_DAY_LAST_3_MONTHS only in that anchor.
 */
fun DateRange.getStart(now: LocalDate): LocalDate? = when (this) {
    LAST_30_DAYS -> now.minus(30.days)
    THIS_MONTH -> now.startOfMonth()
    SAME_DAY_LAST_MONTH -> now.minus(1.months)
    LAST_90_DAYS -> now.minus(90.days)
    LAST_3_MONTHS -> now.startOfMonth().minus(3.months)
    SAME_DAY_LAST_3_MONTHS -> now.minus(3.months)
    LAST_180_DAYS -> now.minus(180.days)
    LAST_6_MONTHS -> now.startOfMonth().minus(6.months)
    SAME_DAY_LAST_6_MONTHS -> now.minus(6.months)
    LAST_365_DAYS -> now.minus(365.days)
    SAME_DAY_LAST_YEAR -> now.minus(1.years)
    LAST_12_MONTHS -> now.startOfMonth().minus(12.months)
    ALL_DATES -> null
}
