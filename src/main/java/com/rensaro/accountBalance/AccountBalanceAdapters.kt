/*
 * Maps remote balance records into storage entities, and storage entities into domain balances,
 * converting the balance-type enum at each step.
 */
package com.rensaro.accountBalance

import com.rensaro.accountBalance.db.AccountBalanceEntity
import com.rensaro.dateutils.toDate
import com.rensaro.accountBalance.db.BalanceType as StorageBalanceType

fun RemoteBalanceType.toStorage(): StorageBalanceType = when (this) {
    RemoteBalanceType.Current -> StorageBalanceType.Current
    RemoteBalanceType.Online -> StorageBalanceType.Online
}

/**
 * The id, deletion flag and caller-supplied dataset id are kept only in storage, and balanceOn is
 * converted with toDate.
 */
fun RemoteAccountBalance.toStorage(datasetId: String): AccountBalanceEntity = AccountBalanceEntity(
    id = id,
    isDeleted = isDeleted,
    balanceType = balanceType.toStorage(),
    balanceAmount = balanceAmount,
    balanceOn = balanceOn.toDate(),
    accountId = accountId,
    datasetId = datasetId,
)

fun StorageBalanceType.toDomain(): BalanceType = when (this) {
    StorageBalanceType.Current -> BalanceType.Current
    StorageBalanceType.Online -> BalanceType.Online
}

/**
 * Drops the entity's id, deletion flag and dataset id.
 */
fun AccountBalanceEntity.toDomain(): AccountBalance = AccountBalance(
    balanceType = balanceType.toDomain(),
    balanceAmount = balanceAmount,
    balanceOn = balanceOn,
    accountId = accountId,
)
