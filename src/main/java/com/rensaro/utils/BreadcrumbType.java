package com.rensaro.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Adding a constant requires a matching case in toBugsnag in ErrorReporterImpl.kt.
 */
public enum BreadcrumbType {
    MANUAL,
    REQUEST;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
