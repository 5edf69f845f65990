/*
 * Exposes flag reading, identification and flag-override calls of a QLDClient. Each member passes
 * its arguments straight to the client and keeps no state of its own, so any ordering rule belongs
 * to QLDClient.
 */
package com.rensaro.reactNative

import com.rensaro.launchDarkly.QLDClient
import kotlinx.serialization.json.JsonElement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Forwards flag calls to the QLDClient that Koin resolves from its root scope.
 */
class LDModule : KoinComponent {
    // The client is resolved lazily on first use, so constructing this module never touches
    // Koin. All later calls reuse that single instance.
    // Koin throws here if it has no QLDClient definition for this qualifier.
    private val qldClient: QLDClient by inject()

    /**
     * flags and flagOverrides are getters, so each read asks the client again instead of holding a
     * value.
     */
    val flags get() = qldClient.flags

    suspend fun identify(context: Map<String, JsonElement>) {
        qldClient.identify(context)
    }

    suspend fun overrideFlag(key: String, value: JsonElement, persist: Boolean) {
        qldClient.overrideFlag(key, value, persist)
    }

    val flagOverrides get() = qldClient.overrides

    suspend fun clearOverride(key: String) {
        qldClient.clearOverride(key)
    }
}
