/*
 * Contract for three investment fetches that each return a ResourceResponse. Holdings are filtered
 * by modifiedAfter alone, while quotes and ticker logos also take the list of tickers to fetch.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsInvestmentHolding
import com.rensaro.qcsResources.QcsInvestmentQuote
import com.rensaro.qcsResources.QcsTickerLogo

interface InvestmentService {
    suspend fun fetchInvestmentHoldings(modifiedAfter: String?): ResourceResponse<QcsInvestmentHolding>

    suspend fun fetchInvestmentQuotes(tickers: List<String>, modifiedAfter: String?): ResourceResponse<QcsInvestmentQuote>

    suspend fun fetchTickerLogos(tickers: List<String>, modifiedAfter: String?): ResourceResponse<QcsTickerLogo>
}
