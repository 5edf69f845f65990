package com.rensaro.storage.transactions

import androidx.room.Embedded

/**
 * Pre-joined row for the account register: the transaction together with the
 * name of its category, which may be absent.
 */
data class RegisterTransactionRow(
    @Embedded val txn: TransactionEntity,
    val categoryName: String?
)
