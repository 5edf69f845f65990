/*
 * Models one preference record decoded from JSON with kotlinx.serialization; the name is required,
 * and the value is kept as an untyped JSON tree.
 */
package com.rensaro.preferencesV2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNames

/**
 * JsonNames lets decoding also accept a preferenceName key for the name.
 */
@Serializable
data class RemotePreferenceV2(
    val isDeleted: Boolean = false,
    val preferenceType: String? = null,
    @JsonNames("preferenceName")
    val name: String,
    val dataType: String? = null,
    val label: String? = null,
    val value: JsonElement? = null,
    val scope: String? = null,
)
