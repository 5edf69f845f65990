/*
 * Reads the active dataset id, or null when none is active, from a state or a flow's first
 * emission.
 */
package com.rensaro.commonModels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

fun ActiveDatasetState.idOrNull(): String? =
    when(this) {
        is ActiveDatasetState.Dataset -> this.id
        ActiveDatasetState.NoDataset -> null
    }

suspend fun Flow<ActiveDatasetState>.idOrNull() : String? {
    return this.first().idOrNull()
}
