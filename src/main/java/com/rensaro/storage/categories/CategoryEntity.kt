/*
 * Defines a category row keyed by id. isDeleted marks soft-deleted rows, and a null categoryType
 * is stored as NULL.
 */
package com.rensaro.storage.categories

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.rensaro.commonModels.CategoryType

@Entity
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val categoryType: CategoryType?,
    val isDeleted: Boolean,
    val datasetId: String
)
