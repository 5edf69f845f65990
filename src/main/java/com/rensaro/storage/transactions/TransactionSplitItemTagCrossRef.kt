/*
 * A Room join row that tags one split item; the four-column key stores each pairing once.
 */
package com.rensaro.storage.transactions

import androidx.room.Entity

@Entity(primaryKeys = ["datasetId", "transactionId", "splitItemId", "tagId"])
data class TransactionSplitItemTagCrossRef(
    val datasetId: String,
    val transactionId: String,
    val splitItemId: String,
    val tagId: String,
)
