package com.rensaro.netWorth

import com.rensaro.dateutils.getDays
import com.rensaro.dateutils.getMonths
import com.rensaro.dateutils.getYears
import com.rensaro.dateutils.startOfMonth
import com.rensaro.netWorth.DateRange.*

import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

/**
 * Returns null only for ALL_DATES. Ranges named in months start on the first of a month, so the
 * current partial month is added to the whole months counted back.
 */
fun DateRange.getStart(now: LocalDate): LocalDate? = when (this) {
    LAST_30_DAYS -> now.minus(30.getDays())
    THIS_MONTH -> now.startOfMonth()
    SAME_DAY_LAST_MONTH -> now.minus(1.getMonths())
    LAST_90_DAYS -> now.minus(3.getMonths())
    LAST_3_MONTHS -> now.startOfMonth().minus(3.getMonths())
    SAME_DAY_LAST_3_MONTHS -> now.minus(3.getMonths())
    LAST_180_DAYS -> now.minus(6.getMonths())
    LAST_6_MONTHS -> now.startOfMonth().minus(6.getMonths())
    SAME_DAY_LAST_6_MONTHS -> now.minus(6.getMonths())
    LAST_365_DAYS -> now.minus(365.getDays())
    SAME_DAY_LAST_YEAR -> now.minus(1.getYears())
    LAST_12_MONTHS -> now.startOfMonth().minus(12.getMonths())
    ALL_DATES -> null
}
