/*
 * Keeps a local store of investment holdings, quotes and ticker logos in step with a remote
 * service, and exposes flows computed from the stored holdings. fetch syncs holdings first, then
 * quotes and logos side by side, because both read the symbols that the holdings upsert has just
 * written. Each sync reads a per-resource last-sync marker and passes it to the service. It then
 * upserts the returned resources and saves the response's asOf as the next marker. Holdings
 * markers carry the active dataset id, while quote and logo markers use "global".
 */
package com.rensaro.repositories.investments

import co.touchlab.kermit.Logger
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.commonModels.idOrNull
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.qcsservices.InvestmentService
import com.rensaro.storage.investments.InvestmentDao
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class InvestmentRepositoryImpl: KoinComponent, InvestmentRepository {
    private val investmentService: InvestmentService by inject()
    private val lastSyncDao: LastSyncDao by inject()
    private val investmentDao: InvestmentDao by inject()
    private val logger = Logger.withTag("InvestmentRepository")
    private val activeDatasetManager: ActiveDatasetManager by inject()
    private val dynamicConfig: DynamicConfig by inject()

    private suspend fun fetchHoldings() {
        // With no active dataset, nothing is requested and the holdings marker stays as it was.
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        logger.i("Fetching investment holdings")

        val lastSync = lastSyncDao.getLastSync("investmentHolding")
        val response = investmentService.fetchInvestmentHoldings(lastSync)

        val storageItems = response.resources
            .map { it.toStorage(datasetId) }

        investmentDao.upsertHoldings(storageItems)
        // The marker is written only after the upsert has returned, so a failing upsert leaves the
        // old marker and the next fetch asks again from that point.
        lastSyncDao.saveLastSync(LastSyncEntity(
            resource = "investmentHolding",
            lastSync = response.metaData.asOf,
            datasetId = datasetId
        ))

        logger.i("Done fetching investment holdings")
    }

    private suspend fun fetchQuotesForHoldings() {
        logger.i("Fetching investment quotes")

        val lastSync = lastSyncDao.getLastSync("investmentQuote")

        val symbols = investmentDao.getSymbols(allAccounts = true)
        // With no stored symbols, no request is made and the quote marker is not advanced.
        if (symbols.isEmpty()) {
            logger.i("No symbols to fetch quotes for, aborting")
            return
        }

        val response = investmentService.fetchInvestmentQuotes(symbols, lastSync)

        val storageItems = response.resources.map { it.toStorage() }

        investmentDao.upsertQuotes(storageItems)
        lastSyncDao.saveLastSync(LastSyncEntity(
            resource = "investmentQuote",
            lastSync = response.metaData.asOf,
            datasetId = "global"
        ))

        logger.i("Done fetching investment quotes")
    }

    private suspend fun fetchTickerLogos() {
        // Only the first value the config flow emits is checked; an empty flow counts as disabled.
        if (dynamicConfig.investmentWidgetLogos.firstOrNull() != true) {
            logger.i("Investment widget logos disabled, skipping")
            return
        }
        logger.i("Fetching ticker logos")
        val lastSync = lastSyncDao.getLastSync("tickerLogos")
        val symbols = investmentDao.getSymbols(allAccounts = true)
            .filter { it.isNotBlank() }
        if (symbols.isEmpty()) {
            logger.i("No tickers to fetch quotes for, aborting")
            return
        }

        // Tickers without a stored logo are fetched in full first, then all tickers
        // are fetched once more with the last sync timestamp
        val missingSymbols = symbols.subtract(investmentDao.getTickersWithLogos())
            .toList()

        // For example, with symbols [A, B, C] and a stored logo only for A, B and C are fetched in
        // full here, then all three are fetched again since lastSync.
        if (missingSymbols.isNotEmpty()) {
            val response = investmentService.fetchTickerLogos(
                tickers = missingSymbols,
                modifiedAfter = null
            )
            investmentDao.upsertTickerLogos(response.resources.map { it.toStorage() })
        }

        val response = investmentService.fetchTickerLogos(symbols, lastSync)

        val storageItems = response.resources.map { it.toStorage() }

        investmentDao.upsertTickerLogos(storageItems)
        lastSyncDao.saveLastSync(
            LastSyncEntity(
                resource = "tickerLogos",
                lastSync = response.metaData.asOf,
                datasetId = "global"
            )
        )

        logger.i("Done fetching ticker logos")
    }

    /**
     * The sum covers every grouped symbol; distinctUntilChanged drops emissions where a DAO update
     * leaves the total unchanged.
     */
    override fun getDailyHoldingTotal(): Flow<Double> = getHoldings(includeZeroBalance = false)
        .map { it.sumOf { it.marketValue } }
        .distinctUntilChanged()

    /**
     * Rows are grouped by symbol and each group is folded with HoldingValueIncrementor's plus into
     * one summary. groupBy never yields an empty group, so reduce always has at least one element.
     */
    override fun getHoldings(
        limit: Int?,
        includeZeroBalance: Boolean
    ): Flow<List<InvestmentHoldingSummary>> = investmentDao.getHoldingSummaries(
        includeZeroBalance
    ).map { resources ->
        resources.groupBy { it.symbol }
            .values
            .map { resources ->
                resources.map { HoldingValueIncrementor(it) }
                    .reduce { acc, holdingIncrementor -> acc + holdingIncrementor }
                    .toSummary()
                }
        .let { resources ->
            when {
                // The limit counts grouped symbols, not DAO rows, kept in the order each symbol
                // first appears.
                limit != null -> resources.take(limit)
                else -> resources
            }
        }
    }

    override suspend fun fetch() {
        fetchHoldings()
        // supervisorScope keeps one failing child from cancelling the other; the scope waits for
        // both, and awaitAll's exception then leaves fetch.
        supervisorScope {
            listOf(
                async { fetchQuotesForHoldings() },
                async { fetchTickerLogos() }
            ).awaitAll()
        }
    }

    /**
     * Only the three investment tables are cleared; the last-sync markers are not touched here.
     */
    override suspend fun clearAll() {
        investmentDao.clearHoldings()
        investmentDao.clearQuotes()
        investmentDao.clearTickerLogos()
    }

    override fun getDailyHoldingChange(): Flow<Double> =
        investmentDao.getDailyHoldingChange().distinctUntilChanged()
}
