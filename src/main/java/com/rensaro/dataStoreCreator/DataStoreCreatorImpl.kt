/*
 * Builds Preferences DataStores whose file location comes from an injected FileResolver.
 */
package com.rensaro.dataStoreCreator

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import okio.Path.Companion.toPath

class DataStoreCreatorImpl(private val fileResolver: FileResolver) : DataStoreCreator {
    /**
     * The path is resolved lazily inside produceFile. Each call returns a new DataStore, and
     * DataStore allows only one active instance per file, so callers should create one per file
     * name.
     */
    override fun createDataStore(
        fileName: String,
        migrations: List<DataMigration<Preferences>>
    ): DataStore<Preferences> = PreferenceDataStoreFactory.createWithPath(
        migrations = migrations,
        produceFile = { fileResolver.getPathForFile(fileName).toPath() }
    )
}
