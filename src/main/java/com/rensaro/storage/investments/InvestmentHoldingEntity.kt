/*
 * Defines one stored holding row, keyed by id. symbol and securityName may be null, and isDeleted
 * marks rows that the DAO queries skip.
 */
package com.rensaro.storage.investments

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "InvestmentHoldingEntity")
public data class InvestmentHoldingEntity(
  @PrimaryKey
  public val id: String,
  public val quantity: Double,
  public val symbol: String?,
  public val isDeleted: Boolean,
  public val marketValue: Double,
  public val currentPrice: Double,
  public val securityName: String?,
  public val datasetId: String,
  public val accountId: String,
)
