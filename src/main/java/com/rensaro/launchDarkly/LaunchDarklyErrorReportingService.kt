/*
 * Mirrors the current feature flags into the error reporter. start collects the client's flag
 * flow, turns each snapshot into a map of string values and forwards a map only when it differs
 * from the previous one, suspending for as long as the flow keeps emitting.
 */
package com.rensaro.launchDarkly

import com.rensaro.appServices.AppService
import com.rensaro.errors.ErrorReporter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

class LaunchDarklyErrorReportingService(
    private val qldClient: QLDClient,
    private val errorReporter: ErrorReporter
) : AppService {
    public override suspend fun start() {
        // distinctUntilChanged compares the string maps, so a flag change that leaves every string
        // form the same is not sent again.
        qldClient.flags
            .map { it.toBugsnagFeatureFlags() }
            .distinctUntilChanged()
            .collect { errorReporter.addFeatureFlags(it) }
    }
}

internal fun Map<String, JsonElement>.toBugsnagFeatureFlags(): Map<String, String> =
    entries.associate { it.key to it.value.toBugsnagFeatureFlagValue() }

private fun JsonElement.toBugsnagFeatureFlagValue(): String {
    // JsonNull becomes the text "null" and other primitives give their content, so true gives
    // "true" and 42 gives "42", while objects and arrays fall through to toString and are sent as
    // JSON text such as {"a":1}.
    if (this == JsonNull) return "null"
    return (this as? JsonPrimitive)
        ?.let { primitive ->
            primitive.contentOrNull
                ?: primitive.booleanOrNull?.toString()
                ?: primitive.longOrNull?.toString()
                ?: primitive.doubleOrNull?.toString()
                ?: primitive.toString()
        }
        ?: toString()
}
