package com.rensaro.netWorth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Pre-defined date ranges.
 */
public enum DateRange {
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

    /**
     * Entries follow declaration order; inserting or moving a range shifts every later ordinal.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
