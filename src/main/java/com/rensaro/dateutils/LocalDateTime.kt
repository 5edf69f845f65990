/*
 * Extension helpers on kotlinx-datetime types: 12-hour clock formatting of instants, ISO parsing
 * and formatting of dates, today's date in the system zone, day-by-day date ranges, integer
 * shorthands for periods and month-boundary checks. Each helper is standalone and shares only the
 * private format objects.
 */
package com.rensaro.dateutils

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn

/**
 * Renders month/day/year hour:minute:second; month, day, year and hour carry no zero padding,
 * while minute and second are always two digits.
 */
private val timeStampFormat =
    LocalDateTime.Format {
        monthNumber(Padding.NONE)
        char('/')
        day(Padding.NONE)
        char('/')
        year(Padding.NONE)
        char(' ')
        hour(Padding.NONE)
        char(':')
        minute()
        char(':')
        second()
    }

/**
 * Hour runs 1 to 12 without padding and the marker follows the minutes with no space, so 14:05
 * renders as "2:05PM".
 */
private val clockTimeFormat =
    LocalDateTime.Format {
        amPmHour(Padding.NONE)
        char(':')
        minute()
        amPmMarker("AM", "PM")
    }

/**
 * The default zone is read at each call, so a change of the system zone affects later results.
 */
fun Instant.formatClockTime(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    toLocalDateTime(timeZone).format(clockTimeFormat)

/**
 * Expects the extended yyyy-MM-dd form and throws on any other input.
 */
fun LocalDate.Companion.fromISO(input: String) = LocalDate.Formats.ISO.parse(input)

fun LocalDate.formatISO() = format(LocalDate.Formats.ISO)

fun String.toDate(): LocalDate = LocalDate.fromISO(this)

fun LocalDate.Companion.today(): LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())

fun LocalDate.sequenceUntil(endDate: LocalDate): Sequence<LocalDate> {
    val aDay = DatePeriod(days = 1)
    // Lazy and inclusive of endDate: a start two days before the end yields three dates, and an
    // endDate before the start yields an empty sequence.
    return generateSequence(this) { currentDate -> currentDate.plus(aDay) }.takeWhile { it <= endDate }
}

val Int.days: DatePeriod get() = DatePeriod(days = this)

val Int.months: DatePeriod get() = DatePeriod(months = this)

val Int.years: DatePeriod get() = DatePeriod(years = this)

fun LocalDate.startOfMonth(): LocalDate = LocalDate(year, month, 1)

/**
 * Comparing months after adding a day handles month lengths and leap-year February without a
 * day-count table.
 */
fun LocalDate.isLastDayOfMonth(): Boolean {
    val nextDay = plus(1.days)
    return nextDay.month != month
}
