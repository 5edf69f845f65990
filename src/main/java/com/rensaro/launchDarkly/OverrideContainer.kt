/*
 * Flag overrides keyed by flag name, streamed as a map of FlagOverride values.
 */
package com.rensaro.launchDarkly

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface OverrideContainer {
    val overrides: Flow<Map<String, FlagOverride>>

    /**
     * persist is chosen per call; overrides can be removed singly by key or all via clear.
     */
    suspend fun overrideFlag(flag: String, value: JsonElement, persist: Boolean)

    suspend fun clearOverride(flag: String)

    suspend fun clear()
}
