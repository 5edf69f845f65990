/*
 * Room table with one row per ticker symbol, since symbol is the primary key; quoteTime may be
 * null.
 */
package com.rensaro.storage.investments

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "InvestmentQuoteEntity")
public data class InvestmentQuoteEntity(
  @PrimaryKey
  public val symbol: String,
  public val name: String,
  public val lastPrice: Double,
  public val pctChange: Double,
  public val amtChange: Double,
  public val quoteTime: String?,
)
