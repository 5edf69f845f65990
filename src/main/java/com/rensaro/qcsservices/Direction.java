package com.rensaro.qcsservices;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Direction {
    ASC,
    DESC;

    /**
     * Entries are built once from values(), so later reads avoid copying the array.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
