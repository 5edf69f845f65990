/*
 * Tracks the active dataset: state emits either Dataset with an id or NoDataset, and the setter
 * accepts null.
 */
package com.rensaro.auth

import com.rensaro.commonModels.ActiveDatasetState
import kotlinx.coroutines.flow.Flow

interface ActiveDatasetManager {
    val state: Flow<ActiveDatasetState>

    /**
     * Suspends while switching the dataset; the current state is observed through state.
     */
    suspend fun setActiveDataset(dataset: String?)
}
