/*
 * Describes one balance row keyed by id. In the DAO's reads, isDeleted hides the row, and
 * datasetId must match an active DatasetEntity.
 */
package com.rensaro.accountBalance.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity
data class AccountBalanceEntity(
    @PrimaryKey
    val id: String,
    val isDeleted: Boolean,
    val balanceType: BalanceType,
    val balanceAmount: Double,
    val balanceOn: LocalDate,
    val accountId: String,
    val datasetId: String,
)
