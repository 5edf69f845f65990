package com.rensaro.storage.investments

import androidx.room.Dao
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface InvestmentDao{

    @Upsert
    suspend fun upsertHoldings(holdings: List<InvestmentHoldingEntity>)

    @Query("DELETE FROM InvestmentHoldingEntity ")
    suspend fun clearHoldings()

    @Upsert
    suspend fun upsertTickerLogos(logos: List<TickerLogoEntity>)

    @Query("SELECT ticker FROM TickerLogoEntity ")
    suspend fun getTickersWithLogos(): List<String>

    @Query("DELETE FROM TickerLogoEntity ")
    suspend fun clearTickerLogos()

    @Upsert
    suspend fun upsertQuotes(quotes: List<InvestmentQuoteEntity>)

    @Query("DELETE FROM InvestmentQuoteEntity ")
    suspend fun clearQuotes()

    /**
     * Lists the symbol of each non-deleted holding in the active dataset, once per holding. Unless
     * allAccounts is true, only holdings of accounts that are neither deleted nor closed count.
     */
    @Query("SELECT symbol FROM InvestmentHoldingEntity WHERE NOT isDeleted AND symbol IS NOT NULL AND datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1) AND (:allAccounts OR accountId IN (SELECT id FROM AccountEntity WHERE NOT isDeleted AND NOT isClosed))")
    suspend fun getSymbols(allAccounts: Boolean): List<String>

    /**
     * The LEFT JOINs keep holdings that have no logo or quote, with nulls in those columns.
     * One row per holding; with nonZeroOnly, holdings whose quote shows no change drop out.
     */
    @Query("""
        SELECT 
            holding.symbol, 
            COALESCE(quote.name, holding.securityName) as name,
            holding.quantity,
            quote.lastPrice as quotePrice,
            quote.quoteTime as quoteTime,
            holding.currentPrice as aggPrice,
            account.lastSuccessfulRefreshAt as aggTime,
            holding.marketValue,
            quote.pctChange,
            logo.logoUrl
        FROM InvestmentHoldingEntity AS holding
        LEFT JOIN InvestmentQuoteEntity AS quote ON holding.symbol = quote.symbol
        LEFT JOIN TickerLogoEntity AS logo ON holding.symbol = logo.ticker
        LEFT JOIN AccountEntity AS account ON holding.accountId = account.id
        WHERE NOT holding.isDeleted AND (NOT :nonZeroOnly OR ABS(quote.pctChange) > 0) AND holding.datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1) AND holding.accountId IN (SELECT id FROM AccountEntity WHERE NOT isDeleted AND NOT isClosed)
        ORDER BY ABS(quote.pctChange) DESC
        """)
    /**
     * Room does not check this SQL at build time, so a column mismatch surfaces only when the
     * query runs.
     */
    @SkipQueryVerification
    fun getHoldingSummaries(nonZeroOnly: Boolean): Flow<List<InvestmentHoldingValues>>

    data class InvestmentHoldingValues(
        val symbol: String?,
        val name: String?,
        val quantity: Double,
        private val quotePrice: Double?,
        private val quoteTime: String?,
        private val aggPrice: Double,
        private val aggTime: String?,
        val marketValue: Double,
        val pctChange: Double?,
        val logoUrl: String?
    ){
        // Times compare as strings, so they must sort lexicographically. A null time counts as
        // empty, so any non-null time beats it. A tie prefers the quote.
        private fun aggOverride() = (aggTime?:"") > (quoteTime?:"")
        // Can be null when the quote wins but has no price.
        fun latestPrice() = when(aggOverride()){
            true -> aggPrice
            false -> quotePrice
        }

        fun timeStamp() = when(aggOverride()){
            true -> aggTime
            false -> quoteTime
        }
    }

    /**
     * The sum of quantity times the quote's per-share change over live holdings in the active
     * dataset. Holdings without a quote are left out.
     */
    @Query("""
        SELECT 
            SUM(holding.quantity * quote.amtChange)
        FROM InvestmentHoldingEntity AS holding
        INNER JOIN InvestmentQuoteEntity AS quote ON holding.symbol = quote.symbol
        WHERE NOT holding.isDeleted AND holding.datasetId IN (SELECT id FROM DatasetEntity WHERE active = 1) AND accountId IN (SELECT id FROM AccountEntity WHERE NOT isDeleted AND NOT isClosed)
    """)
    /**
     * 0.0 when no holding has a quote.
     */
    fun getDailyHoldingChange(): Flow<Double>
}
