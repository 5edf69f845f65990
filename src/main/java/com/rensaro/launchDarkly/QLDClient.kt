/*
 * Flag client contract: flags and overrides stream as maps, while identify and the override calls
 * suspend. Its override methods mirror OverrideContainer's, using key and overrideValue as
 * parameter names.
 */
package com.rensaro.launchDarkly

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface QLDClient {
    val flags: Flow<Map<String, JsonElement>>

    suspend fun identify(attributes: Map<String, JsonElement>)

    val overrides: Flow<Map<String, FlagOverride>>

    /**
     * persist is a per-call choice; clearOverride drops one key, clear takes none.
     */
    suspend fun overrideFlag(key: String, overrideValue: JsonElement, persist: Boolean)

    suspend fun clear()

    suspend fun clearOverride(key: String)
}
