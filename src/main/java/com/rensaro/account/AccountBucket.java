package com.rensaro.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Declaration order fixes ordinal values and the order of the entries list.
 */
public enum AccountBucket {
    ASSETS,
    LIABILITY;

    private static final EnumEntries<AccountBucket> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
