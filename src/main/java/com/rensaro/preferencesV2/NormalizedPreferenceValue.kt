/*
 * Wraps one preference value in one case per PreferenceDataType: string, Double number, boolean,
 * JSON object or JSON array. Because the interface is sealed, a when over these cases is
 * exhaustive without an else branch.
 */
package com.rensaro.preferencesV2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * A preference value typed by its [PreferenceDataType].
 */
sealed interface NormalizedPreferenceValue {
    data class StringValue(val value: String) : NormalizedPreferenceValue
    data class NumberValue(val value: Double) : NormalizedPreferenceValue
    data class BooleanValue(val value: Boolean) : NormalizedPreferenceValue
    data class JsonValue(val value: JsonObject) : NormalizedPreferenceValue
    data class ArrayValue(val value: JsonArray) : NormalizedPreferenceValue
}
