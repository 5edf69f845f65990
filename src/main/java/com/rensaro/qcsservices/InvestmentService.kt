package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsInvestmentHolding
import com.rensaro.qcsResources.QcsInvestmentQuote
import com.rensaro.qcsResources.QcsTickerLogo

interface InvestmentService {
    suspend fun fetchInvestmentHoldings(modifiedAfter: String?): ResourceResponse<QcsInvestmentHolding>

    /**
     * All three calls suspend. Each result may arrive later through the continuation instead of
     * the return value.
     */
    suspend fun fetchInvestmentQuotes(tickers: List<String>, modifiedAfter: String?): ResourceResponse<QcsInvestmentQuote>

    suspend fun fetchTickerLogos(tickers: List<String>, modifiedAfter: String?): ResourceResponse<QcsTickerLogo>
}
