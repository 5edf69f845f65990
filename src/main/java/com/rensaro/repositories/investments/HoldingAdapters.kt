/*
 * Converts a remote investment holding into a storage entity, copying each field one-to-one,
 * isDeleted included, and tagging it with the caller-supplied dataset id.
 */
package com.rensaro.repositories.investments

import com.rensaro.qcsResources.QcsInvestmentHolding
import com.rensaro.storage.investments.InvestmentHoldingEntity

fun QcsInvestmentHolding.toStorage(datasetId: String): InvestmentHoldingEntity {
    return InvestmentHoldingEntity(
        id = id,
        quantity = quantity,
        symbol = symbol,
        isDeleted = isDeleted,
        marketValue = marketValue,
        currentPrice = currentPrice,
        securityName = securityName,
        datasetId = datasetId,
        accountId = accountId
    )
}
