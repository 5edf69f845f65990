package com.rensaro.storage.transactions

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.rensaro.commonModels.Coa

/**
 * Cached row representing a single transaction (register row).
 */
@Entity(tableName = "TransactionEntity")
data class TransactionEntity(
    @PrimaryKey val id: String,
    val amount: Double,
    val payee: String,
    val postedOn: String,
    val source: String,
    val type: String,
    val investmentTxnType: String? = null,
    val state: String? = null,
    val memo: String? = null,
    val invoiceNo: String? = null,
    val referenceNo: String? = null,
    val paymentMethod: String? = null,
    val checkNumber: String? = null,
    val isReviewed: Boolean? = null,
    val isExcludedFromReports: Boolean? = null,
    val isExcludedFromF2S: Boolean? = null,
    val isBill: Boolean? = null,
    val isSubscription: Boolean? = null,
    val userFlag: String? = null,
    val subtype: String? = null,
    val isDeleted: Boolean,
    val accountId: String,
    val businessId: String? = null,
    val customerId: String? = null,
    val projectId: String? = null,
    val coa: Coa,
    // Marks a row carrying a local edit.
    val optimistic: Boolean = false,
    val datasetId: String
)
