/*
 * Serializable payload pairing a resource type with its raw JSON resource elements.
 */
package com.rensaro.bump

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ChangeDumpData(
    val resourceType: String,
    val resources: List<JsonElement>,
)
