/*
 * Pins down how preference values are typed, converted and merged. normalizePreferenceValue turns
 * raw text into a typed value by its data type. The remote preference maps to the domain
 * preference and keeps the raw text. mergeWith combines a stored preference with an update. The
 * cases cover exact-case booleans, unreadable numbers, JSON objects against arrays, and null
 * inputs.
 */
package com.rensaro.preferencesV2

import com.rensaro.preferencesV2.NormalizedPreferenceValue.ArrayValue
import com.rensaro.preferencesV2.NormalizedPreferenceValue.BooleanValue
import com.rensaro.preferencesV2.NormalizedPreferenceValue.JsonValue
import com.rensaro.preferencesV2.NormalizedPreferenceValue.NumberValue
import com.rensaro.preferencesV2.NormalizedPreferenceValue.StringValue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PreferenceV2NormalizerTest {
    @Test
    fun valuesAreTypedByTheirDataTypeAndUnreadableOnesGiveNull() {
        assertEquals(BooleanValue(true), normalizePreferenceValue(PreferenceDataType.BOOLEAN, "true"))
        // Only the exact lowercase text counts as true. Any other text, TRUE included, gives false
        // rather than null.
        assertEquals(BooleanValue(false), normalizePreferenceValue(PreferenceDataType.BOOLEAN, "TRUE"))
        assertEquals(NumberValue(2.5), normalizePreferenceValue(PreferenceDataType.NUMBER, "2.5"))
        assertNull(normalizePreferenceValue(PreferenceDataType.NUMBER, "two"))
        assertEquals(StringValue("2.5"), normalizePreferenceValue(PreferenceDataType.STRING, "2.5"))
        assertEquals(JsonValue(Json.parseToJsonElement("""{"a":1}""").jsonObject), normalizePreferenceValue(PreferenceDataType.JSON, """{"a":1}"""))
        // JSON requires an object, so a valid array gives null here. Under ARRAY, malformed text
        // gives null too.
        assertNull(normalizePreferenceValue(PreferenceDataType.JSON, "[1]"))
        assertEquals(ArrayValue(Json.parseToJsonElement("[1]").jsonArray), normalizePreferenceValue(PreferenceDataType.ARRAY, "[1]"))
        assertNull(normalizePreferenceValue(PreferenceDataType.ARRAY, "[1"))
        // A missing data type or a missing raw value both give null.
        assertNull(normalizePreferenceValue(null, "x"))
        assertNull(normalizePreferenceValue(PreferenceDataType.STRING, null))
    }

    @Test
    fun remotePreferencesKeepRawTextAndReadTheirEnumsIgnoringCase() {
        // The type and data type arrive in lowercase and still map. The object value is kept as
        // its JSON text, and the scope text "everyone" maps to a null scope here.
        assertEquals(
            PreferenceV2("p", "p", true, PreferenceType.SYSTEM, PreferenceDataType.JSON, "L", """{"a":[1,"b"]}""", null),
            RemotePreferenceV2(true, "system", "p", "json", "L", Json.parseToJsonElement("""{"a":[1,"b"]}"""), "everyone").toDomain(),
        )
        // A string primitive gives its content without quotes, and other elements give their JSON
        // text. So JsonNull becomes the text null, while a Kotlin null stays null.
        assertEquals("text", toRawPreferenceValue(JsonPrimitive("text")))
        assertEquals("3", toRawPreferenceValue(JsonPrimitive(3)))
        assertEquals("null", toRawPreferenceValue(JsonNull))
        assertNull(toRawPreferenceValue(null))
    }

    @Test
    fun aMergeKeepsWhatTheUpdateLeavesOutButAlwaysTakesItsValue() {
        val stored = PreferenceV2("p", "p", false, PreferenceType.USER, PreferenceDataType.STRING, "L", "a", PreferenceScope.DATASET)
        // An update that carries only names keeps every other stored field, yet its null value
        // still replaces the stored value.
        assertEquals(stored.copy(value = null), stored.mergeWith(PreferenceV2("p", "p")))
        // When the update sets every field, the result equals the update.
        assertEquals(
            PreferenceV2("p", "p", true, PreferenceType.SYSTEM, PreferenceDataType.NUMBER, "M", "1", PreferenceScope.USER),
            stored.mergeWith(PreferenceV2("p", "p", true, PreferenceType.SYSTEM, PreferenceDataType.NUMBER, "M", "1", PreferenceScope.USER)),
        )
    }
}
