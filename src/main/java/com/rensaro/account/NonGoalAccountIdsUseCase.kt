/*
 * Streams account ids as a Set, so each id appears once.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow

/**
 * Emits account ids as a stream; goal accounts are excluded by contract.
 */
interface NonGoalAccountIdsUseCase {
    operator fun invoke(): Flow<Set<String>>
}
