/*
 * Holds one dated spending record whose four amounts may be null, plus a flag marking it deleted.
 */
package com.rensaro.freeToSpend

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input fall back to their defaults, so only id and date are required.
 */
@Serializable
data class RemoteFreeToSpend(
    val id: String,
    val date: String,
    val leftToSpendAmount: Double? = null,
    val totalToSpendAmount: Double? = null,
    val spentAmount: Double? = null,
    val calculatedPlannedSpendingAmount: Double? = null,
    val isDeleted: Boolean = false
)
