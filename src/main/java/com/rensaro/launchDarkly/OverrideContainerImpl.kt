/*
 * Holds flag overrides in two layers: a preferences store that survives restarts and an in-memory
 * map that does not. Writes go through overrideFlag, clearOverride and clear, and each one touches
 * both layers. Readers see the merged result through overrides, which emits again whenever either
 * layer changes.
 */
package com.rensaro.launchDarkly

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.rensaro.dataStoreCreator.DataStoreCreator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class OverrideContainerImpl(dataStoreCreator: DataStoreCreator) : OverrideContainer {
    private val store = dataStoreCreator.createDataStore("ff-overrides.preferences_pb")
    private val temporaryOverrides = MutableStateFlow(mapOf<String, JsonElement>())

    // Persisted overrides are marked true, temporary ones false; temporary entries win on the same key.
    override val overrides = store.watchFlags().combine(temporaryOverrides) { persisted, temporary ->
        persisted.mapValues { FlagOverride(it.value, true) } + temporary.mapValues { FlagOverride(it.value, false) }
    }

    /**
     * Keeps a flag in only one layer. Persisting drops the temporary entry, because otherwise that
     * entry would keep shadowing the stored value. A temporary value removes the stored one, so
     * clearing the temporary entry later does not bring back an older persisted value.
     */
    override suspend fun overrideFlag(flag: String, value: JsonElement, persist: Boolean) {
        when(persist) {
            true -> {
                store.edit {
                    // The value is saved as JSON text under a string key named after the flag.
                    it[stringPreferencesKey(flag)] = Json.encodeToString(value)
                }
                temporaryOverrides.update { it - flag }
            }
            false -> {
                temporaryOverrides.update {
                    it + (flag to value)
                }
                store.edit {
                    it.remove(stringPreferencesKey(flag))
                }
            }
        }
    }

    override suspend fun clearOverride(flag: String) {
        store.edit {
            it.remove(stringPreferencesKey(flag))
        }
        temporaryOverrides.update { it - flag }
    }

    override suspend fun clear() {
        store.edit { it.clear() }
        temporaryOverrides.value = emptyMap()
    }
}
