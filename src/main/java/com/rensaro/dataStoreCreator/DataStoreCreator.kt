/*
 * Declares how callers obtain a Preferences DataStore backed by a named file.
 */
package com.rensaro.dataStoreCreator

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

interface DataStoreCreator {
    /**
     * With no migrations passed, the store starts from whatever the file already holds.
     */
    fun createDataStore(
        fileName: String,
        migrations: List<DataMigration<Preferences>> = emptyList()
    ): DataStore<Preferences>
}
