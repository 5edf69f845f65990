/*
 * Caches PreferenceV2 records as JSON strings in a preferences DataStore, each keyed by dataset id
 * plus record name. Reads stream the decoded record for one key. Upserts merge incoming records
 * into stored ones, or remove deleted ones, in a single edit. Clear wipes every entry.
 */
package com.rensaro.preferencesV2

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.rensaro.dataStoreCreator.DataStoreCreator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

internal class PreferencesV2CacheImpl(
    dataStoreCreator: DataStoreCreator,
) : PreferencesV2Cache {
    private val logger = Logger.withTag("PreferencesV2Cache")
    /**
     * Unknown fields in stored JSON are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private val store =
        dataStoreCreator.createDataStore("preferences-v2.preferences_pb")

    override fun preference(datasetId: String, name: String): Flow<PreferenceV2?> {
        // A blank dataset id emits one null without touching the store.
        if (datasetId.isBlank()) return flowOf(null)
        val key = stringPreferencesKey(scopedName(datasetId, name))
        return store.data
            .map { preferences -> preferences[key]?.let { raw -> decodePreference(raw) } }
    }

    /**
     * Malformed JSON is logged and read as absent, so upsert overwrites it with the incoming
     * record.
     */
    private fun decodePreference(raw: String): PreferenceV2? {
        return runCatching { json.decodeFromString<PreferenceV2>(raw) }
            .onFailure { error ->
                logger.e(error) { "Unable to decode preferences-v2 cache entry" }
            }
            .getOrNull()
    }

    override suspend fun upsert(datasetId: String, resources: List<PreferenceV2>) {
        if (datasetId.isBlank() || resources.isEmpty()) return
        store.edit { mutablePreferences ->
            resources.forEach { resource ->
                if (resource.name.isBlank()) return@forEach
                val key = stringPreferencesKey(scopedName(datasetId, resource.name))
                if (resource.isDeleted) {
                    mutablePreferences.remove(key)
                    return@forEach
                }
                val existingPreference = mutablePreferences[key]
                    ?.let { raw -> decodePreference(raw) }
                // Without a decodable stored value, the incoming resource is written unchanged.
                val mergedPreference = existingPreference?.mergeWith(resource) ?: resource
                mutablePreferences[key] = json.encodeToString(mergedPreference)
            }
        }
    }

    override suspend fun clear() {
        store.edit { it.clear() }
    }

    private fun scopedName(datasetId: String, name: String): String {
        // For example, dataset "a" and name "b" give key "a::b".
        return "$datasetId::$name"
    }
}
