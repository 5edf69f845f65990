package com.rensaro.preferencesV2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PreferenceType {
    USER,
    SYSTEM;

    /**
     * Entries follow declaration order; reordering changes the ordinals and iteration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
