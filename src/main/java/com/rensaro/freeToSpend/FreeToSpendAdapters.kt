/*
 * Converts free-to-spend records between the domain model, the database entity and the remote
 * model by copying each field by name. The entity is the only target with a dataset id, and the
 * caller supplies it. Converting to the domain model drops that id.
 */
package com.rensaro.freeToSpend

import com.rensaro.freeToSpend.db.FreeToSpendEntity

/**
 * The caller's datasetId is the only value not taken from the record, and null amounts pass
 * through unchanged.
 */
fun FreeToSpend.toStorage(datasetId: String): FreeToSpendEntity =
    FreeToSpendEntity(
        id = id,
        datasetId = datasetId,
        date = date,
        leftToSpendAmount = leftToSpendAmount,
        totalToSpendAmount = totalToSpendAmount,
        spentAmount = spentAmount,
        calculatedPlannedSpendingAmount = calculatedPlannedSpendingAmount,
        isDeleted = isDeleted,
    )

/**
 * The entity's datasetId is dropped here, so storing the result again needs the same id passed to
 * toStorage.
 */
fun FreeToSpendEntity.toDomain(): FreeToSpend =
    FreeToSpend(
        id = id,
        date = date,
        leftToSpendAmount = leftToSpendAmount,
        totalToSpendAmount = totalToSpendAmount,
        spentAmount = spentAmount,
        calculatedPlannedSpendingAmount = calculatedPlannedSpendingAmount,
        isDeleted = isDeleted,
    )

fun RemoteFreeToSpend.toDomain(): FreeToSpend =
    FreeToSpend(
        id = id,
        date = date,
        leftToSpendAmount = leftToSpendAmount,
        totalToSpendAmount = totalToSpendAmount,
        spentAmount = spentAmount,
        calculatedPlannedSpendingAmount = calculatedPlannedSpendingAmount,
        isDeleted = isDeleted,
    )

fun RemoteFreeToSpend.toStorage(datasetId: String): FreeToSpendEntity =
    FreeToSpendEntity(
        id = id,
        datasetId = datasetId,
        date = date,
        leftToSpendAmount = leftToSpendAmount,
        totalToSpendAmount = totalToSpendAmount,
        spentAmount = spentAmount,
        calculatedPlannedSpendingAmount = calculatedPlannedSpendingAmount,
        isDeleted = isDeleted,
    )
