/*
 * Names the fifteen buckets that a net-worth breakdown sorts accounts into: ten asset groups and
 * five liability groups, as the group lists and getGroup use them.
 */
package com.rensaro.netWorth

/**
 * Group bucket for a net-worth breakdown row.
 */
enum class AccountGroup {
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
}
