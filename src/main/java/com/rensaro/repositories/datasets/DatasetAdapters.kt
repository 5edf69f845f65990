/*
 * Maps a remote QcsDataset to a DatasetUpsert row, copying id, name and createdAt.
 */
package com.rensaro.repositories.datasets

import com.rensaro.dataset.db.DatasetUpsert
import com.rensaro.qcsResources.QcsDataset

fun QcsDataset.toStorage() = DatasetUpsert(
    id = id,
    name = name,
    createdAt = createdAt
)
