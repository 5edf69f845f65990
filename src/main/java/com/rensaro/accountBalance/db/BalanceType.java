package com.rensaro.accountBalance.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * getEntries exposes the shared entries list built once from values().
 */
public enum BalanceType {
    Current,
    Online;

    private static final EnumEntries<BalanceType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BalanceType> getEntries() {
        return $ENTRIES;
    }
}
