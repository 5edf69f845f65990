package com.rensaro.errors;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Category of a breadcrumb.
 */
public enum BreadcrumbType {
    MANUAL,
    REQUEST;

    /**
     * Entries follow declaration order, so reordering constants changes iteration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
