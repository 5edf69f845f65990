/*
 * Converts preference values both ways: normalizePreferenceValue parses a raw string by its
 * declared data type, and toRawPreferenceValue turns a JSON element back into a string.
 */
package com.rensaro.preferencesV2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

fun normalizePreferenceValue(type: PreferenceDataType?, s: String?): NormalizedPreferenceValue? =
	try {
		val s = s ?: return null
		// Parse failures, such as abc for NUMBER or array text for JSON, throw and are caught,
		// giving null.
		when (type) {
			// Only the exact text true yields true; TRUE or 1 yield false.
			PreferenceDataType.BOOLEAN -> NormalizedPreferenceValue.BooleanValue(s == "true")
			PreferenceDataType.NUMBER -> NormalizedPreferenceValue.NumberValue(s.toDouble())
			PreferenceDataType.STRING -> NormalizedPreferenceValue.StringValue(s)
			PreferenceDataType.JSON -> NormalizedPreferenceValue.JsonValue(Json.parseToJsonElement(s).jsonObject)
			PreferenceDataType.ARRAY -> NormalizedPreferenceValue.ArrayValue(Json.parseToJsonElement(s).jsonArray)
			null -> null
		}
	} catch (_: Throwable) { null }

// Raw string form of a preference value.
fun toRawPreferenceValue(element: JsonElement?): String?
{
	if (element == null) return null

	if (element is JsonPrimitive)
	{
		// String primitives lose their quotes; numbers, booleans and JsonNull keep their JSON
		// text, e.g. 42.
		return if (element.isString) element.content else element.toString()
	}

	return element.toString() // JsonObject / JsonArray => JSON text
}
