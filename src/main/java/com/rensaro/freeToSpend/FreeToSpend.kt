/*
 * Holds one free-to-spend record, with nullable amounts and a soft-delete flag but no dataset id.
 */
package com.rensaro.freeToSpend

data class FreeToSpend(
    val id: String,
    val date: String,
    val leftToSpendAmount: Double?,
    val totalToSpendAmount: Double?,
    val spentAmount: Double?,
    val calculatedPlannedSpendingAmount: Double?,
    val isDeleted: Boolean,
)
