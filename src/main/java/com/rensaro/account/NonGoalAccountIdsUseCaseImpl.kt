/*
 * Maps each repository account list to the set of ids of every non-GOAL account, open or closed.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Implementation of [NonGoalAccountIdsUseCase].
 */
class NonGoalAccountIdsUseCaseImpl(
    private val accountRepository: AccountRepository
) : NonGoalAccountIdsUseCase {

    override fun invoke(): Flow<Set<String>> {
        // As a Set, order and duplicate ids don't matter, so distinctUntilChanged skips emissions
        // whose ids are unchanged.
        return accountRepository.accounts
            .map { accounts ->
                accounts.filter { account ->
                    account.type != "GOAL"
                }.map { it.id }.toSet()
            }
            .distinctUntilChanged()
    }
}
