/*
 * Room data access for dataset rows, where the active flag marks the current one. Readers observe
 * the active row or its createdAt as flows, and writers upsert name and createdAt or switch the
 * active row inside one transaction.
 */
package com.rensaro.dataset.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface DatasetDao {
    @Query("SELECT * FROM DatasetEntity WHERE active = 1 LIMIT 1")
    fun watchActiveDataset(): Flow<DatasetEntity?>

    /**
     * Emits null both when no row is active and when the active row has no createdAt.
     */
    @Query("SELECT createdAt FROM DatasetEntity WHERE active = 1 LIMIT 1")
    fun watchActiveDatasetCreatedAt(): Flow<String?>

    @Upsert(entity = DatasetEntity::class)
    suspend fun upsert(dataset: List<DatasetUpsert>)

    /**
     * Resets every row, so after setActiveDataset only the chosen row is active.
     */
    @Query("UPDATE DatasetEntity SET active = 0")
    suspend fun clearAllActive()

    @Upsert
    suspend fun activateDataset(dataset: DatasetEntity)

    @Query("UPDATE DatasetEntity SET active = 1 WHERE id = :datasetId")
    suspend fun activateStoredDataset(datasetId: String): Int

    @Transaction
    suspend fun setActiveDataset(datasetId: String?) {
        clearAllActive()
        // A null id leaves no row active.
        if (datasetId != null) {
            // A stored row only gets its active flag, keeping its name and createdAt; a dataset
            // not stored yet is inserted with its id alone.
            if (activateStoredDataset(datasetId) == 0) {
                activateDataset(
                    DatasetEntity(
                        id = datasetId,
                        active = true
                    )
                )
            }
        }
    }
}
