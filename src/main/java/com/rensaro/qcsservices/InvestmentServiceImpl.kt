/*
 * Fetches investment quotes, ticker logos and holdings from a remote service through an HTTP
 * client injected by Koin. Each call decodes the JSON reply into a ResourceResponse of the
 * matching type. Quote and logo requests POST the ticker list as a JSON body, while holdings use a
 * plain GET. Every call adds a modifiedAfter query parameter only when one is given.
 */
package com.rensaro.qcsservices

import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.qcsResources.QcsInvestmentHolding
import com.rensaro.qcsResources.QcsInvestmentQuote
import com.rensaro.qcsResources.QcsTickerLogo
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InvestmentServiceImpl : InvestmentService, KoinComponent {
    /**
     * Injected lazily on first access, so Koin must be able to supply a QcsClient before any fetch
     * runs.
     */
    private val qcsClient: QcsClient by inject()
    private val dynamicConfig: DynamicConfig by inject()

    override suspend fun fetchInvestmentQuotes(
        tickers: List<String>,
        modifiedAfter: String?,
    ): ResourceResponse<QcsInvestmentQuote> {
        // Reads only the first value the config flow emits, suspending until one arrives, so later
        // changes do not affect a request already in progress.
        val shouldUseRealTime =
            dynamicConfig.realTimeQuotes
                .first()

        return qcsClient.client
            .post(urlString = "/v2/investments/quotes") {
                contentType(type = ContentType.Application.Json)
                setBody(body = InvestmentQuotesPostBody(symbols = tickers))
                url {
                    // The flag is always sent, as "false" rather than left out when real-time is
                    // off.
                    parameters.append("realTime", if (shouldUseRealTime) "true" else "false")
                    // A null modifiedAfter leaves the parameter out entirely instead of sending it
                    // empty.
                    modifiedAfter?.let { parameters.append("modifiedAfter", it) }
                }
            }.body<ResourceResponse<QcsInvestmentQuote>>()
    }

    override suspend fun fetchTickerLogos(
        tickers: List<String>,
        modifiedAfter: String?,
    ): ResourceResponse<QcsTickerLogo> {
        return qcsClient.client
            .post(urlString = "/logos/tickers") {
                contentType(type = ContentType.Application.Json)
                setBody(TickerLogoRequestBody(tickers))
                url {
                    modifiedAfter?.let { parameters.append("modifiedAfter", it) }
                }
            }.body<ResourceResponse<QcsTickerLogo>>()
    }

    override suspend fun fetchInvestmentHoldings(modifiedAfter: String?): ResourceResponse<QcsInvestmentHolding> {
        // Unlike the two POSTs, this request sends no body or content type, and the decoded type
        // is inferred from the function's return type.
        return qcsClient.client.get {
            url("/v2/investments/holdings")
            url {
                modifiedAfter?.let { parameters.append("modifiedAfter", it) }
            }
        }.body()
    }
}
