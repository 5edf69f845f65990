package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsTag

interface TagService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    suspend fun fetchTags(modifiedAfter: String?): ResourceResponse<QcsTag>
}
