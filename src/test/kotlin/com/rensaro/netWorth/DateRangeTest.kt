/*
 * Checks the first day that getStart gives for every DateRange entry, all from one fixed day. The
 * whole entries list is compared as one map of ISO strings, so a new entry with no expected start
 * fails the test.
 */
package com.rensaro.netWorth

import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class DateRangeTest {
    @Test
    fun eachRangeStartsWhereItsNameSays() {
        // The last day of a 31-day month. Month-based starts must clamp to shorter months, as in
        // the same day last month, and day counts cross month ends.
        val now = LocalDate(2026, 5, 31)
        assertEquals(
            mapOf(
                DateRange.THIS_MONTH to "2026-05-01", DateRange.LAST_30_DAYS to "2026-05-01", DateRange.SAME_DAY_LAST_MONTH to "2026-04-30",
                DateRange.LAST_3_MONTHS to "2026-02-01", DateRange.SAME_DAY_LAST_3_MONTHS to "2026-02-28", DateRange.LAST_90_DAYS to "2026-03-02",
                DateRange.LAST_6_MONTHS to "2025-11-01", DateRange.SAME_DAY_LAST_6_MONTHS to "2025-11-30", DateRange.LAST_180_DAYS to "2025-12-02",
                DateRange.LAST_12_MONTHS to "2025-05-01", DateRange.LAST_365_DAYS to "2025-05-31", DateRange.SAME_DAY_LAST_YEAR to "2025-05-31",
                DateRange.ALL_DATES to null,
            ),
            DateRange.entries.associateWith { it.getStart(now)?.toString() },
        )
    }
}
