/*
 * Contract that fetches categories changed after an optional modifiedAfter value.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsCategory

interface CategoryService {
    suspend fun fetchCategories(modifiedAfter: String?): ResourceResponse<QcsCategory>
}
