/*
 * Either a Dataset with an id or NoDataset.
 */
package com.rensaro.commonModels

sealed interface ActiveDatasetState {
    data class Dataset(val id: String) : ActiveDatasetState

    data object NoDataset : ActiveDatasetState
}
