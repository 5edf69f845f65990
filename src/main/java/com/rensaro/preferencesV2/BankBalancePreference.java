package com.rensaro.preferencesV2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BankBalancePreference {
    BALANCES_WITH_PENDING,
    BALANCES_NOT_PENDING;

    /**
     * Entries follow declaration order; moving a constant changes its ordinal.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
