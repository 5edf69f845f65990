/*
 * Cached flag values keyed by name and streamed as a map, with suspending update and clear.
 */
package com.rensaro.launchDarkly

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface FlagCache {
    val flags: Flow<Map<String, JsonElement>>

    suspend fun update(newFlags: Map<String, JsonElement>)

    suspend fun clear()
}
