package com.rensaro.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AccountBucketUseCaseImpl(
    private val accountRepository: AccountRepository
) : AccountBucketUseCase {
    override operator fun invoke(): Flow<Map<String, AccountBucket?>> {
        // Unmatched types still get a null entry.
        return accountRepository.getAccounts().map { accounts ->
            accounts.associate { account ->
                account.id to when {
                    // Checked first, so a type in both sets counts as an asset.
                    account.type in assetTypes -> AccountBucket.ASSETS
                    account.type in liabilityTypes -> AccountBucket.LIABILITY
                    else -> null
                }
            }
        }
    }
}
