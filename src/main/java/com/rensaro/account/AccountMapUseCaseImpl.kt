/*
 * Narrows the repository's account map to the ids that the non-goal id use case emits, and
 * recomputes whenever either flow emits.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class AccountMapUseCaseImpl(
    nonGoalAccountIdsUseCase: NonGoalAccountIdsUseCase,
    accountRepository: AccountRepository,
) : AccountMapUseCase {
    private val nonGoalAccountMap: Flow<Map<String, Account>> =
        combine(
            nonGoalAccountIdsUseCase(),
            accountRepository.accountMap,
        ) { nonGoalAccountIds, accountMap ->
            nonGoalAccountIds.mapNotNull { accountId -> accountMap[accountId] }.associateBy { it.id }
        }

    override fun invoke(): Flow<Map<String, Account>> {
        return nonGoalAccountMap
    }
}
