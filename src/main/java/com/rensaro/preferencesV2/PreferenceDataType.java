package com.rensaro.preferencesV2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PreferenceDataType {
    STRING,
    NUMBER,
    BOOLEAN,
    JSON,
    ARRAY;

    /**
     * Entries follow declaration order; adding types shifts the ordinals after them.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
