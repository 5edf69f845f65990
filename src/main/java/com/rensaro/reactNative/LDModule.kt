package com.rensaro.reactNative

import com.rensaro.launchDarkly.QLDClient
import kotlinx.serialization.json.JsonElement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Forwards flag calls to the QLDClient that Koin resolves from its root scope.
 */
class LDModule : KoinComponent {
    /**
     * Lazy initializer. Each invoke looks up QLDClient in Koin's root scope, passing the stored
     * qualifier and parameters, which may be null.
     */
    // The client is resolved lazily on first use, so constructing this module never touches
    // Koin. All later calls reuse that single instance.
    // Koin throws here if it has no QLDClient definition for this qualifier.
    private val qldClient: QLDClient by inject()

    val flags get() = qldClient.flags

    suspend fun identify(context: Map<String, JsonElement>) {
        // COROUTINE_SUSPENDED passes through so the caller suspends. A finished result is replaced
        // by Unit.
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
