package com.rensaro.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Platform {
    Android,
    IOS,
    JVM;

    /**
     * Entries list built once from values() at class initialisation.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
