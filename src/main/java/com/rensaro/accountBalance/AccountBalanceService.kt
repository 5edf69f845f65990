/*
 * Remote balance fetch; since is nullable, and the call only builds the Flow without suspending.
 */
package com.rensaro.accountBalance

import com.rensaro.qcsservices.ResourceResponse
import kotlinx.coroutines.flow.Flow

/**
 * Unlike AccountService, this returns a Flow rather than a suspending result.
 */
interface AccountBalanceService {
    fun fetchAccountBalances(since: String?): Flow<ResourceResponse<RemoteAccountBalance>>
}
