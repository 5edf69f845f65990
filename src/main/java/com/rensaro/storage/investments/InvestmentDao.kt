package com.rensaro.storage.investments

import androidx.room.Dao
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface InvestmentDao{

    @Upsert
    suspend fun upsertHoldings(entities: List<InvestmentHoldingEntity>)

    @Query("DELETE FROM InvestmentHoldingEntity ")
    suspend fun clearHoldings()

    @Upsert
    suspend fun upsertTickerLogos(entities: List<TickerLogoEntity>)

    @Query("SELECT * FROM TickerLogoEntity ")
    suspend fun getTickersWithLogos(): List<TickerLogoEntity>

    @Query("DELETE FROM TickerLogoEntity ")
    suspend fun clearTickerLogos()

    @Upsert
    suspend fun upsertQuotes(entities: List<InvestmentQuoteEntity>)

    @Query("DELETE FROM InvestmentQuoteEntity ")
    suspend fun clearQuotes()

    /**
     * Lists each non-deleted symbol of the given type once when it has no logo row or a null
     * logoUrl.
     */
    @Query("SELECT symbol FROM InvestmentHoldingEntity h LEFT JOIN TickerLogoEntity l ON h.symbol = l.ticker WHERE l.logoUrl IS NULL AND h.symbol IS NOT NULL AND h.isDeleted = 0 AND h.type=:accountType GROUP BY h.symbol")
    suspend fun getSymbols(accountType: Boolean): List<String>

    /**
     * The LEFT JOINs keep holdings that have no logo or quote, with nulls in those columns.
     * Quantity is summed and the largest value is used per symbol.
     */
    @Query("""
        WITH Holdings AS (SELECT symbol, SUM(quantity) quantity, MAX(value) priceOverride, name FROM InvestmentHoldingEntity WHERE type = :accountType AND isDeleted = 0 GROUP BY symbol)
        SELECT h.name, h.symbol, h.quantity, q.price quotePrice, q.priceTime quoteTime, h.priceOverride aggPrice, h.lastUpdateTime aggTime, l.logoUrl FROM Holdings h
        LEFT JOIN TickerLogoEntity l ON (h.symbol IS NOT NULL AND h.symbol = l.ticker)
        LEFT JOIN (SELECT ticker, price, priceTime FROM InvestmentQuoteEntity GROUP BY ticker HAVING priceTime = MAX(priceTime)) q ON h.symbol = q.ticker
        """)
    /**
     * Room does not check this SQL at build time, so a column mismatch surfaces only when the
     * query runs.
     */
    @SkipQueryVerification
    fun getHoldingSummaries(accountType: Boolean): Flow<List<InvestmentHoldingValues>>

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
     * Only holdings of type 0 are included. Per ticker, firstVal is the ratio of the newest row,
     * ordered by time descending. The result is a quantity-weighted change. For example, with prev
     * 1.1, latest 1.0 and quantity 10, the result is (0.1*10)/(1.1*10) ≈ 0.0909. A zero divisor
     * gives NULL in SQLite, and such holdings drop out of both sums.
     */
    @Query("""
        WITH Holdings AS (SELECT symbol, SUM(quantity) quantity, MAX(value) priceOverride, name FROM InvestmentHoldingEntity WHERE type = 0 AND isDeleted = 0 GROUP BY symbol),
            InvestmentQuotes AS (
                SELECT 
                    ticker, 
                    FIRST_VALUE(price/previousClosePrice) OVER w AS firstVal,   
                    NTH_VALUE(price/previousClosePrice, 2) OVER w AS secondVal
                FROM InvestmentQuoteEntity
                WHERE (NOT (priceTime IS NULL) AND NOT (previousClosePriceTime IS NULL))
                WINDOW w AS (
                    PARTITION BY ticker
                    ORDER BY COALESCE(priceTime, previousClosePriceTime) DESC
                    ROWS BETWEEN UNBOUNDED PRECEDING AND UNBOUNDED FOLLOWING)
                GROUP BY ticker
            ),  AggregateQuotes AS (
                SELECT 
                    ticker, 
                    FIRST_VALUE(aggregatePrice/previousAggregatePrice) OVER w AS firstVal,   
                    NTH_VALUE(aggregatePrice/previousAggregatePrice, 2) OVER w AS secondVal
                FROM InvestmentQuoteEntity
                WHERE (NOT (aggregatePriceTime IS NULL) AND NOT (previousAggregatePriceTime IS NULL))
                WINDOW w AS (
                    PARTITION BY ticker
                    ORDER BY COALESCE(aggregatePriceTime, previousAggregatePriceTime) DESC
                    ROWS BETWEEN UNBOUNDED PRECEDING AND UNBOUNDED FOLLOWING)
                GROUP BY ticker
            ),
            AllQuotes AS (
                SELECT * FROM InvestmentQuotes
                UNION ALL
                SELECT * FROM AggregateQuotes
            )
        SELECT SUM((prev.firstVal - 1) * latest.firstVal * quantity)/SUM(prev.firstVal* latest.firstVal * quantity) FROM Holdings h
        JOIN InvestmentQuotes prev ON h.symbol = prev.ticker
        JOIN AggregateQuotes latest ON h.symbol = latest.ticker
        
        UNION ALL
        SELECT NULL
    """)
    /**
     * Null when no holding has both a regular and an aggregate quote ratio.
     */
    fun getDailyHoldingChange(): Flow<Double?>
}
