/*
 * Contract that fetches tags changed after an optional modifiedAfter value.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsTag

interface TagService {
    suspend fun fetchTags(modifiedAfter: String?): ResourceResponse<QcsTag>
}
