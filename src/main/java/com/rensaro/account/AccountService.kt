/*
 * Remote account fetch; lastSyncDate is nullable, and results arrive as
 * ResourceResponse<RemoteAccount> values on the Flow.
 */
package com.rensaro.account

import com.rensaro.qcsservices.ResourceResponse
import kotlinx.coroutines.flow.Flow

/**
 * The caller supplies the access token; this call does not obtain one.
 */
interface AccountService {
    suspend fun fetchAccounts(lastSyncDate: String?): Flow<ResourceResponse<RemoteAccount>>
}
