@file:JvmName("LaunchDarklyErrorReportingServiceKt")

package com.rensaro.launchDarkly

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Keys are kept as they are; only values are converted.
 */
internal fun Map<String, JsonElement>.toBugsnagFeatureFlags(): Map<String, String> =
    entries.associate { it.key to it.value.toBugsnagFeatureFlagValue() }

/**
 * JsonNull gives "null", other primitives their raw content (strings without quotes), and objects
 * or arrays their JSON text.
 */
private fun JsonElement.toBugsnagFeatureFlagValue(): String {
    if (this == JsonNull) return "null"
    return this
        .let { it as? JsonPrimitive }
        ?.let { primitive: JsonPrimitive ->
            primitive.contentOrNull
                ?: primitive.booleanOrNull?.toString()
                ?: primitive.longOrNull?.toString()
                ?: primitive.doubleOrNull?.toString()
                ?: primitive.toString()
        }
        ?: toString()
}
