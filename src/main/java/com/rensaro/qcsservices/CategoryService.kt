package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsCategory

interface CategoryService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    suspend fun fetchCategories(modifiedAfter: String?): ResourceResponse<QcsCategory>
}
