/*
 * Turns each emission of the repository's account list into a map from account id to bucket,
 * classed by the account's type string.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AccountBucketUseCaseImpl(
    private val accountRepository: AccountRepository
) : AccountBucketUseCase {
    override operator fun invoke(): Flow<Map<String, AccountBucket?>> {
        return accountRepository.accounts.map { accounts ->
            accounts.associate { account ->
                account.id to when {
                    // Matching is exact and case-sensitive; types in neither list map to null, and
                    // with duplicate ids the last account wins.
                    account.type in assetTypes -> AccountBucket.ASSETS
                    account.type in liabilityTypes -> AccountBucket.LIABILITY
                    else -> null
                }
            }
        }
    }
}

internal val assetTypes = listOf("BANK", "CASH", "ASSET", "REAL_ESTATE", "VEHICLE", "OTHER_ASSET", "INVESTMENT", "GOAL", "ACCOUNTS_RECEIVABLE")
internal val liabilityTypes = listOf("CREDIT", "LOAN", "ACCOUNTS_PAYABLE", "OTHER_LIABILITY", "PAYMENT")
