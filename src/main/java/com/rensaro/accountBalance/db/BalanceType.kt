/*
 * This is a separate type from accountBalance.BalanceType, so a value of one never assigns to the
 * other.
 */
package com.rensaro.accountBalance.db

enum class BalanceType {
    Current,
    Online;
}
