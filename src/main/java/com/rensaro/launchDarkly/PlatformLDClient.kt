package com.rensaro.launchDarkly

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface PlatformLDClient {
    /**
     * Emits one JsonElement, unlike QLDClient, whose flags arrive as a String-keyed map.
     */
    val flags: Flow<Map<String, JsonElement>>

    suspend fun identify(context: Map<String, JsonElement>)
}
