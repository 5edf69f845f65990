package com.rensaro.launchDarkly

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface FlagCache {
    val flags: Flow<Map<String, JsonElement>>

    /**
     * Accepts maps of any JsonElement subtype, while getFlags emits plain JsonElement values.
     */
    suspend fun update(newFlags: Map<String, JsonElement>)

    suspend fun clear()
}
