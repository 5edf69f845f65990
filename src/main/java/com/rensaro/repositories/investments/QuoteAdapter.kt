/*
 * Maps a QcsInvestmentQuote to an InvestmentQuoteEntity, copying symbol, name, last price, both
 * change values and quote time unchanged.
 */
package com.rensaro.repositories.investments

import com.rensaro.qcsResources.QcsInvestmentQuote
import com.rensaro.storage.investments.InvestmentQuoteEntity

internal fun QcsInvestmentQuote.toStorage(): InvestmentQuoteEntity =
    InvestmentQuoteEntity(
        symbol = symbol,
        name = name,
        lastPrice = lastPrice,
        pctChange = pctChange,
        amtChange = amtChange,
        quoteTime = quoteTime,
    )
