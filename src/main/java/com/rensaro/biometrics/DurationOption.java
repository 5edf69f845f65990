package com.rensaro.biometrics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DurationOption {
    Immediate,
    OneMinute,
    ThirtyMinutes;

    /**
     * Built once from values(), so getEntries avoids copying the array on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
