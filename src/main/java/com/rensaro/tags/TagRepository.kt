/*
 * Exposes the stored tags as a Flow, alongside suspend calls that refresh and empty them.
 */
package com.rensaro.tags

import com.rensaro.storage.tags.TagEntity
import kotlinx.coroutines.flow.Flow

/**
 * fetchTags stores the tags changed since the last sync; clearAll deletes every stored tag.
 */
interface TagRepository {
    val tags: Flow<List<TagEntity>>

    suspend fun clearAll()

    suspend fun fetchTags()
}
