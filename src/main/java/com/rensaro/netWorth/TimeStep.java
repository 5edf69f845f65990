package com.rensaro.netWorth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Granularity options for over-time charts.
 */
public enum TimeStep {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR;

    /**
     * Entries follow declaration order, from finest step to coarsest step.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
