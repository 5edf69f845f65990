/*
 * Serializable dump entry for one preference: its name, an optional JSON value and a deletion
 * flag.
 */
package com.rensaro.preferencesV2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class PreferenceV2DumpResource(
    val preferenceName: String,
    val value: JsonElement? = null,
    val isDeleted: Boolean = false
)
