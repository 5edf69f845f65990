/*
 * Stored dataset row, where every column but id may be null.
 */
package com.rensaro.dataset.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DatasetEntity(
    @PrimaryKey val id: String,
    val name: String? = null,
    val createdAt: String? = null,
    val active: Boolean? = null
)
