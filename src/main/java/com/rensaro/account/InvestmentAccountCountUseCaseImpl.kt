/*
 * Maps each account list from the repository to its count of open INVESTMENT accounts.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of [InvestmentAccountCountUseCase].
 */
class InvestmentAccountCountUseCaseImpl(
    private val accountRepository: AccountRepository
) : InvestmentAccountCountUseCase {

    override fun invoke(): Flow<Int> {
        // An empty list yields 0, and equal counts are emitted again because nothing drops
        // repeats.
        return accountRepository.accounts
            .map { accounts ->
                accounts.count { account ->
                    account.type == "INVESTMENT" && !account.isClosed
                }
            }
    }
}
