package com.rensaro.repositories.investments

import com.rensaro.commonModels.InvestmentHoldingSummary
import com.rensaro.storage.investments.InvestmentDao

/**
 * Knows how to combine two `InvestmentHoldingValues` rows for the same
 * holding and turn the result into an `InvestmentHoldingSummary`.
 */
internal data class HoldingValueIncrementor(
    val symbol: String,
    val name: String,
    val quantity: Double,
    val marketValue: Double,
    val pctChange: Double?,
    val logoUrl: String?,
    val price: Double?,
    val time: String?
) {
    /**
     * Builds an incrementor from the raw Room projection, defaulting a
     * missing symbol to "" and a missing name to "Unknown Holding".
     */
    constructor(raw: InvestmentDao.InvestmentHoldingValues) : this(
        raw.symbol ?: "",
        raw.name ?: "Unknown Holding",
        raw.quantity,
        raw.marketValue,
        raw.pctChange,
        raw.logoUrl,
        raw.latestPrice(),
        raw.timeStamp()
    )

    /**
     * Pick which side's ancillary fields (pctChange, price, time)
     * survive the merge. Strict greater-than comparison keeps `this`
     * on a tie.
     */
    private fun winner(incrementor: HoldingValueIncrementor): HoldingValueIncrementor =
        if ((incrementor.time ?: "") > (this.time ?: "")) incrementor else this

    /** Combines two rows for the same symbol into one. */
    operator fun plus(other: HoldingValueIncrementor): HoldingValueIncrementor = this.copy(
        quantity = this.quantity + other.quantity,
        marketValue = this.marketValue + other.marketValue,
        pctChange = this.winner(other).pctChange,
        price = this.winner(other).price,
        time = this.winner(other).time
    )

    /**
     * marketValue is recomputed as the newest-timestamp price times the summed quantity, falling
     * back to the summed stored marketValue only when price is null. E.g. rows of 10 and 5 shares
     * with newest price 20 give 300, whatever the stored values were.
     */
    fun toSummary(): InvestmentHoldingSummary = InvestmentHoldingSummary(
        symbol = symbol,
        name = name,
        marketValue = price?.times(quantity) ?: marketValue,
        pctChange = pctChange,
        logoUrl = logoUrl
    )
}
