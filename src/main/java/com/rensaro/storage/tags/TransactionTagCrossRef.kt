/*
 * Link rows between transactions and tags; the three-part key stops the same link from being
 * stored twice within a dataset.
 */
package com.rensaro.storage.tags

import androidx.room.Entity
import androidx.room.Index

@Entity(
    primaryKeys = ["datasetId", "transactionId", "tagId"],
    indices = [Index("datasetId"), Index("transactionId"), Index("datasetId", "transactionId"), Index("tagId")]
)
data class TransactionTagCrossRef(
    val datasetId: String,
    val transactionId: String,
    val tagId: String,
)
