package com.rensaro.widgets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RefreshOption {
    NONE,
    BUTTON,
    TIME;

    /**
     * Built once from values(); its order follows the declared constants.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
