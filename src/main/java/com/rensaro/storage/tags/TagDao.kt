/*
 * Tag storage contract that TagDao_Impl carries out with SQL against the TagEntity table.
 */
package com.rensaro.storage.tags

import kotlinx.coroutines.flow.Flow

/**
 * getAll returns a Flow; upsert and clearAll are suspend calls.
 */
interface TagDao {
    fun getAll(): Flow<List<TagEntity>>

    suspend fun upsert(tagList: List<TagEntity>)

    suspend fun clearAll()
}
