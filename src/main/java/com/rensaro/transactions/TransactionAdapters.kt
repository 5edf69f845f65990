package com.rensaro.transactions

import com.rensaro.qcsResources.QcsTransaction
import com.rensaro.storage.transactions.TransactionEntity

/**
 * The datasetId is not part of the server transaction, so the caller supplies it. A missing check
 * stores a null checkNumber.
 */
fun QcsTransaction.toStorage(datasetId: String): TransactionEntity =
    TransactionEntity(
        id = id,
        amount = amount,
        payee = payee,
        postedOn = postedOn,
        source = source,
        type = type,
        investmentTxnType = investmentTxnType,
        state = state,
        memo = memo,
        invoiceNo = invoiceNo,
        referenceNo = referenceNo,
        paymentMethod = paymentMethod,
        checkNumber = check?.number,
        isReviewed = isReviewed,
        isExcludedFromReports = isExcludedFromReports,
        isExcludedFromF2S = isExcludedFromF2S,
        isBill = isBill,
        isSubscription = isSubscription,
        userFlag = userFlag,
        subtype = subtype,
        isDeleted = isDeleted,
        accountId = accountId,
        businessId = businessId,
        customerId = customerId,
        projectId = projectId,
        coa = coa,
        datasetId = datasetId
    )
