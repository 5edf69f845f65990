/*
 * Remote free-to-spend fetch; since is nullable, and results arrive on the returned Flow.
 */
package com.rensaro.freeToSpend

import com.rensaro.qcsservices.ResourceResponse
import kotlinx.coroutines.flow.Flow

interface FreeToSpendService {
    suspend fun fetchFreeToSpend(since: String?): Flow<ResourceResponse<RemoteFreeToSpend>>
}
