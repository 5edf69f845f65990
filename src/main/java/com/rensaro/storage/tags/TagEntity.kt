/*
 * Tag row keyed by id and indexed on datasetId, which the active-dataset join in getAll uses.
 */
package com.rensaro.storage.tags

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index("datasetId")])
data class TagEntity(
    @PrimaryKey val id: String,
    val name: String,
    val isDeleted: Boolean,
    val datasetId: String
)
