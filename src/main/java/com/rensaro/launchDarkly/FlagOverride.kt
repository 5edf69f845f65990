package com.rensaro.launchDarkly

import kotlinx.serialization.json.JsonElement

/**
 * Holds an overriding flag value and whether it should be persisted.
 */
data class FlagOverride(
    val value: JsonElement,
    val persist: Boolean
)
