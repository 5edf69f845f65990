/*
 * Tracks the active dataset through the dataset DAO from Koin: state maps the DAO's active-dataset
 * stream to a Dataset id or NoDataset, and setActiveDataset writes the choice to the DAO.
 */
package com.rensaro.auth

import co.touchlab.kermit.Logger
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.dataset.db.DatasetDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActiveDatasetManagerImpl : ActiveDatasetManager, KoinComponent {
    private val logger = Logger.withTag("ActiveDatasetManagerImpl")

    private val datasetDao: DatasetDao by inject()

    /**
     * Built at construction, which forces the lazy DAO injection then, so Koin must already be
     * started.
     */
    override val state: Flow<ActiveDatasetState> =
        datasetDao.watchActiveDataset().map {
            if (it != null) {
                ActiveDatasetState.Dataset(it.id)
            } else {
                ActiveDatasetState.NoDataset
            }
        }

    override suspend fun setActiveDataset(dataset: String?) {
        logger.i { "Setting active dataset: $dataset" }
        // A null id is passed through to the DAO unchanged.
        datasetDao.setActiveDataset(dataset)
    }
}
