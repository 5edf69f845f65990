/*
 * A Room table row for one split portion of a transaction, with its amount, optional links and an
 * embedded Coa.
 */
package com.rensaro.storage.transactions

import androidx.room.Embedded
import androidx.room.Entity

import com.rensaro.commonModels.Coa

/**
 * A split id only has to be unique within its own transaction and dataset.
 */
@Entity(primaryKeys = ["datasetId", "transactionId", "id"])
data class TransactionSplitItemEntity(
    val id: String,
    val transactionId: String,
    val amount: Double,
    val businessId: String?,
    val customerId: String?,
    val projectId: String?,
    // Stored as the `coatype` and `coaid` columns
    @Embedded(prefix = "coa")
    val coa: Coa,
    val datasetId: String,
)
