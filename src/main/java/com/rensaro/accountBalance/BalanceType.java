package com.rensaro.accountBalance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Same constants as the db BalanceType; keep names and order matching.
 */
public enum BalanceType {
    Current,
    Online;

    private static final EnumEntries<BalanceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
