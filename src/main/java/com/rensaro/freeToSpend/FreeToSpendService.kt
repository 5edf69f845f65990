package com.rensaro.freeToSpend

import com.rensaro.qcsservices.ResourceResponse
import kotlinx.coroutines.flow.Flow

interface FreeToSpendService {
    /**
     * Suspends. The result is the response, or the suspension marker while pending.
     */
    suspend fun fetchFreeToSpend(since: String?): Flow<ResourceResponse<RemoteFreeToSpend>>
}
