package com.rensaro.netWorth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Group bucket for a net-worth breakdown row.
 */
public enum AccountGroup {
    CashAndChecking,
    Savings,
    OtherBanking,
    Brokerage,
    Retirement,
    Education,
    OtherInvestments,
    RealEstate,
    Vehicle,
    OtherAssets,
    Credit,
    HomeLoan,
    PersonalLoan,
    VehicleLoan,
    OtherLiabilities;

    /**
     * Entries follow declaration order; inserting or moving constants changes ordinals and
     * iteration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
