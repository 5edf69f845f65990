/*
 * Room table row keyed by a string id, tied to a dataset by datasetId, with nullable amounts and a
 * soft-delete flag.
 */
package com.rensaro.freeToSpend.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FreeToSpendEntity(
    @PrimaryKey val id: String,
    val datasetId: String,
    val date: String,
    val leftToSpendAmount: Double?,
    val totalToSpendAmount: Double?,
    val spentAmount: Double?,
    val calculatedPlannedSpendingAmount: Double?,
    val isDeleted: Boolean
)
