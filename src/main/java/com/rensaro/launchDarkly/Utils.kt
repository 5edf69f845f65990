/*
 * Exposes every preference entry as a flag map. Each key is the preference name, and each stored
 * string is parsed as JSON.
 */
package com.rensaro.launchDarkly

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

fun DataStore<Preferences>.watchFlags(): Flow<Map<String, JsonElement>> {
    return data.map { preferences ->
        preferences.asMap()
            .mapKeys { it.key.name }
            .mapValues { Json.parseToJsonElement(it.value as String) }
    }
}
