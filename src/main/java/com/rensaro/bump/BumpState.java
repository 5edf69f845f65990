package com.rensaro.bump;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BumpState {
    Authed,
    AuthFailed,
    Closed,
    Connected,
    Disconnected,
    Failed;

    /**
     * Built once from values(), so its order follows the declaration order of the constants.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
