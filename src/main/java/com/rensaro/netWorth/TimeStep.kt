/*
 * Thins a dated balance series down to the points a chart needs at the chosen granularity.
 * applyTimeStep keeps a row when its date falls on a step boundary, judged by weekday, or by
 * isLastDayOfMonth together with the month, or when the date equals one of the given endpoints.
 * Rows are only dropped, never merged or summed. startOn and endOn only add rows; they never
 * remove rows that lie outside the range. For QUARTER with endOn on May 10, the rows for March 31
 * and May 10 stay, while April 30 is dropped because April is not a quarter month.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn
import com.rensaro.dateutils.isLastDayOfMonth
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month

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

/**
 * Months whose last day ends a quarter.
 */
private val quarterMonths = listOf(Month.MARCH, Month.JUNE, Month.SEPTEMBER, Month.DECEMBER)

/**
 * Keeps input order. Every coarse step keeps endOn so the series reaches the latest date; WEEK
 * also keeps startOn.
 */
fun List<AccountBalancesOn>.applyTimeStep(timeStep: TimeStep, startOn: LocalDate, endOn: LocalDate) = when (timeStep) {
    // no filter
    TimeStep.DAY -> this
    // every Saturday
    TimeStep.WEEK -> filter { it.balanceOn.dayOfWeek == DayOfWeek.SATURDAY || it.balanceOn == startOn || it.balanceOn == endOn }
    // every last day of the month
    TimeStep.MONTH -> filter { it.balanceOn.isLastDayOfMonth() || it.balanceOn == endOn }
    // March 31, June 30, September 30, December 31
    TimeStep.QUARTER -> filter { (it.balanceOn.month in quarterMonths && it.balanceOn.isLastDayOfMonth()) || it.balanceOn == endOn }
    // December 31
    TimeStep.YEAR -> filter { (it.balanceOn.month == Month.DECEMBER && it.balanceOn.isLastDayOfMonth()) || it.balanceOn == endOn }
}
