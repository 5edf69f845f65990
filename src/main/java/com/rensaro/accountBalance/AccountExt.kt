/*
 * Picks the balance source an account prefers, checking isManual() first and then its type string.
 */
package com.rensaro.accountBalance

import com.rensaro.account.Account

private val onlineTypes = setOf("INVESTMENT", "LOAN")

/**
 * Returns [BalanceType.Current] for manual accounts, [BalanceType.Online] for
 * investment and loan accounts, and null otherwise.
 */
fun Account.getPreferredBalanceType() = when {
    // Checked first, so a manual investment or loan account still gets Current.
    isManual() -> BalanceType.Current
    // The match is exact and case-sensitive: "LOAN" gives Online, but "Loan" gives null.
    onlineTypes.contains(type) -> BalanceType.Online
    else -> null
}
