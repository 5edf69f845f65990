/*
 * Maps a tag from the remote service into a storage row that carries the given dataset id.
 */
package com.rensaro.tags

import com.rensaro.qcsResources.QcsTag
import com.rensaro.storage.tags.TagEntity

fun QcsTag.toStorage(datasetId: String): TagEntity = TagEntity(
    id = id,
    name = name,
    isDeleted = isDeleted,
    datasetId = datasetId
)
