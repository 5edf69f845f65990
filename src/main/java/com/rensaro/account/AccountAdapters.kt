/*
 * Maps accounts from the remote form to the domain Account, from Account to a storage entity
 * tagged with a dataset id, and back, dropping the dataset id.
 */
package com.rensaro.account

/**
 * Picks the greatest non-null aggregator refresh time by string order; null if aggregators is
 * null, empty or all null.
 */
fun RemoteAccount.toDomain(): Account = Account(
    id = id,
    name = name,
    isDeleted = isDeleted,
    type = type,
    subType = subType,
    isClosed = isClosed,
    lastSuccessfulRefreshAt = this.aggregators?.mapNotNull { it.lastRefreshSuccessfulAt }?.maxOrNull(),
    institutionLoginId = this.institutionLoginId,
    isNotSynced = this.isNotSynced
)

fun Account.toStorage(datasetId: String): AccountEntity = AccountEntity(
    id = id,
    name = name,
    isDeleted = isDeleted,
    type = type,
    subType = subType,
    datasetId = datasetId,
    isClosed = isClosed,
    lastSuccessfulRefreshAt = lastSuccessfulRefreshAt,
    institutionLoginId = institutionLoginId,
    isNotSynced = isNotSynced
)

fun AccountEntity.toDomain(): Account = Account(
    id = id,
    name = name,
    isDeleted = isDeleted,
    type = type,
    subType = subType,
    isClosed = isClosed,
    lastSuccessfulRefreshAt = lastSuccessfulRefreshAt,
    institutionLoginId = institutionLoginId,
    isNotSynced = isNotSynced
)
