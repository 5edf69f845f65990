package com.rensaro.tags

import com.rensaro.storage.tags.TagEntity
import kotlinx.coroutines.flow.Flow

/**
 * Both methods are suspend functions whose result comes back as Object.
 */
interface TagRepository {
    val tags: Flow<List<TagEntity>>

    suspend fun clearAll()

    suspend fun fetchTags()
}
