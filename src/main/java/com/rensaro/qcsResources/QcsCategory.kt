/*
 * Serializable category record; categoryType defaults to Unknown and isDeleted to false when
 * omitted.
 */
package com.rensaro.qcsResources

import com.rensaro.commonModels.CategoryType
import kotlinx.serialization.Serializable

@Serializable
data class QcsCategory(
    val id: String,
    val name: String,
    val categoryType: CategoryType = CategoryType.Unknown,

    val isDeleted: Boolean = false,
)
