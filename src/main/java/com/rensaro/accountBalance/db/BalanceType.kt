package com.rensaro.accountBalance.db

/**
 * getEntries exposes the shared entries list built once from values().
 */
enum class BalanceType {
    Current,
    Online;
}
