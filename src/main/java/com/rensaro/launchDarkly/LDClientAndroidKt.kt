@file:JvmName("LDClientAndroidKt")

package com.rensaro.launchDarkly

import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.LDValueType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

fun LDValue.toJsonElement(): JsonElement {
    // Any type not listed, including NULL, becomes JsonNull.
    return when (type) {
        LDValueType.OBJECT ->
            JsonObject(keys().associateWith { this[it].toJsonElement() })
        LDValueType.ARRAY ->
            JsonArray(values().map { it.toJsonElement() })
        LDValueType.BOOLEAN ->
            JsonPrimitive(booleanValue())
        LDValueType.STRING ->
            JsonPrimitive(stringValue())
        LDValueType.NUMBER ->
            if (isInt) JsonPrimitive(intValue()) else JsonPrimitive(doubleValue())
        else ->
            JsonNull
    }
}

fun JsonElement.toLDValue(): LDValue {
    return when (this) {
        is JsonObject -> LDValue.buildObject().run {
            this@toLDValue.forEach { (key, value) ->
                put(key, value.toLDValue())
            }
            build()
        }

        is JsonArray -> LDValue.buildArray().run {
            this@toLDValue.forEach { add(it.toLDValue()) }
            build()
        }
        is JsonPrimitive -> when {
            // String is checked first so a quoted "true" or "12" stays a string.
            isString ->
                LDValue.of(content)
            booleanOrNull != null ->
                LDValue.of(booleanOrNull ?: false)
            // Long is tried before double, so 3 stays an integer and only values like 3.5 become
            // doubles.
            longOrNull != null ->
                LDValue.of(longOrNull ?: 0L)
            doubleOrNull != null ->
                LDValue.of(doubleOrNull ?: 0.0)
            else ->
                LDValue.ofNull()
        }
        JsonNull ->
            LDValue.ofNull()
    }
}
