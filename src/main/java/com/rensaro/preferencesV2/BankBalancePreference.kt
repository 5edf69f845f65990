/*
 * Two-value setting that PreferenceV2Values exposes as accountsBankBalance.
 */
package com.rensaro.preferencesV2

/**
 * Entries follow declaration order; moving a constant changes its ordinal.
 */
enum class BankBalancePreference {
    BALANCES_WITH_PENDING,
    BALANCES_NOT_PENDING;
}
