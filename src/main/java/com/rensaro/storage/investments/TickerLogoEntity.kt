/*
 * Room table of logo rows keyed by id; ticker is not unique, so one ticker may have several rows.
 */
package com.rensaro.storage.investments

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TickerLogoEntity")
public data class TickerLogoEntity(
  @PrimaryKey
  public val id: String,
  public val ticker: String?,
  public val logoUrl: String?,
  public val modifiedAt: String?,
)
