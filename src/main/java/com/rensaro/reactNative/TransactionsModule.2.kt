package com.rensaro.reactNative

import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.CoaType
import com.rensaro.storage.transactions.TransactionEntity

/**
 * Returns null when the transaction cannot be stored. isLive is saved as isSynced.
 */
private fun toEntity(t: OptimisticTransaction, userId: String, isLive: Boolean, usePassedClientId: Boolean): TransactionEntity? {
    val idToUse = when {
        // The passed clientId beats id only when the flag is set and id is blank. Otherwise a
        // non-blank id wins over clientId.
        usePassedClientId && !t.clientId.isNullOrBlank() && t.id.isNullOrBlank() -> t.clientId
        !t.id.isNullOrBlank() -> t.id
        !t.clientId.isNullOrBlank() -> t.clientId
        else -> null
    }
    if (idToUse == null) return null
    // A row without an account or posting date is dropped rather than stored half-filled.
    if (t.accountId.isBlank() || t.postedOn.isBlank()) return null
    // A blank coaId is stored as "0".
    val coaId = if (t.coaId.isBlank()) "0" else t.coaId
    val coaType = toCoaType(t.coaType)
    return TransactionEntity(
        id = idToUse,
        amount = t.amount,
        payee = t.payee,
        postedOn = t.postedOn,
        source = t.source.takeIf { it.isNotBlank() } ?: "USER_ENTERED",
        type = t.type.takeIf { it.isNotBlank() } ?: "CASH_FLOW",
        investmentTxnType = t.investmentTxnType,
        state = t.state,
        memo = t.memo,
        invoiceNo = t.invoiceNo,
        referenceNo = t.referenceNo,
        paymentMethod = t.paymentMethod,
        checkNumber = t.checkNumber,
        isReviewed = t.isReviewed,
        isExcludedFromReports = t.isExcludedFromReports,
        isExcludedFromF2S = t.isExcludedFromF2S,
        isBill = t.isBill,
        isSubscription = t.isSubscription,
        userFlag = t.userFlag,
        subtype = t.subtype,
        isDeleted = t.isDeleted,
        accountId = t.accountId,
        businessId = t.businessId,
        customerId = t.customerId,
        projectId = t.projectId,
        coa = Coa(coaType, coaId),
        isSynced = isLive,
        userId = userId,
    )
}
/**
 * Matching ignores case, so "category" and "CATEGORY" give the same result. Unknown strings fall
 * back to Category.
 */
private fun toCoaType(s: String): CoaType = when (s.uppercase()) {
    "ACCOUNT" -> CoaType.Account
    "BALANCE_ADJUSTMENT" -> CoaType.BalanceAdjustment
    "CATEGORY" -> CoaType.Category
    "UNCATEGORIZED" -> CoaType.Uncategorized
    else -> CoaType.Category
}
