/*
 * Stores feature flags as JSON strings in a preferences DataStore file, one key per flag name.
 * update merges new values, overwriting matching keys and keeping the rest. clear removes every
 * key, and flags follows the stored contents.
 */
package com.rensaro.launchDarkly

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import co.touchlab.kermit.Logger

import com.rensaro.dataStoreCreator.DataStoreCreator

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal class FlagCacheImpl(
    dataStoreCreator: DataStoreCreator
) : FlagCache {
    private val store = dataStoreCreator.createDataStore(FILE_NAME)
    private val logger = Logger.withTag("FlagCache")

    override val flags = store.watchFlags()

    override suspend fun update(newFlags: Map<String, JsonElement>) {
        // The whole map is written in a single edit, so observers see it applied at once.
        store.edit {
            newFlags.forEach { (key, value) ->
                it[stringPreferencesKey(key)] = Json.encodeToString(value)
            }
        }
    }

    override suspend fun clear() {
        store.edit { it.clear() }
    }

    private companion object {
        private const val FILE_NAME = "feature-flags.preferences_pb"
    }
}
