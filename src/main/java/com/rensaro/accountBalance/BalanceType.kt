/*
 * Balance source that getPreferredBalanceType chooses for an account.
 */
package com.rensaro.accountBalance

/**
 * Same constants as the db BalanceType; keep names and order matching.
 */
enum class BalanceType {
    Current,
    Online;
}
