package com.rensaro.qcsResources

import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.uncategorized
import kotlinx.serialization.Serializable

/**
 * Transaction model for QCS.
 */
@Serializable
data class QcsTransaction(
    val id: String,
    val payee: String,
    val amount: Double,
    val postedOn: String,
    val accountId: String,
    val businessId: String? = null,
    val customerId: String? = null,
    val projectId: String? = null,
    val source: String,
    val type: String,
    val investmentTxnType: String? = null,
    val state: String? = null,
    val memo: String? = null,                // Additional notes
    val invoiceNo: String? = null,
    val referenceNo: String? = null,         // Additional reference number
    val paymentMethod: String? = null,
    val check: QcsCheck? = null,                // Check information object
    val isReviewed: Boolean? = null,
    val isExcludedFromReports: Boolean? = null,
    val isExcludedFromF2S: Boolean? = null,
    val isBill: Boolean? = null,
    val isSubscription: Boolean? = null,         // If the transaction is a subscription
    val userFlag: String? = null,
    val subtype: String? = null,
    val tags: List<QcsTagRef>? = null,        //list of tags
    val split: QcsSplit? = null,              // split object
    val isDeleted: Boolean = false,          // If the transaction is deleted
    val coa: Coa = uncategorized
)
