/*
 * Maps a QcsCategory to a CategoryEntity, copying its fields and tagging it with the caller's
 * dataset id.
 */
package com.rensaro.repositories.categories

import com.rensaro.qcsResources.QcsCategory
import com.rensaro.storage.categories.CategoryEntity

fun QcsCategory.toStorage(datasetId: String) = CategoryEntity(
    id = id,
    name = name,
    categoryType = categoryType,
    isDeleted = isDeleted,
    datasetId = datasetId,
)
