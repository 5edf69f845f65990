/*
 * Streams accounts keyed by string, the same type as AccountRepository's accountMap.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow

/**
 * Emits the account map; each change arrives as a new value.
 */
interface AccountMapUseCase {
    operator fun invoke(): Flow<Map<String, Account>>
}
