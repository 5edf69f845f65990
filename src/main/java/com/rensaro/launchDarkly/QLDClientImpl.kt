/*
 * Merges live platform flags, cached flags and overrides into one shared stream of flag maps. Live
 * flags are withheld until identify sets hasIdentified. Each non-null live map is then written
 * into flagCache, which feeds back into the merge. Where keys clash, cached values win over live
 * ones, and overrides win over both. clear resets identification and empties the cache and
 * overrides.
 */
package com.rensaro.launchDarkly

import co.touchlab.kermit.Logger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.serialization.json.JsonElement

internal class QLDClientImpl internal constructor(
    private val platformLDClient: PlatformLDClient,
    private val flagCache: FlagCache,
    private val overrideContainer: OverrideContainer,
    scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : QLDClient {
    private val logger = Logger.withTag("QLDClient")
    private val hasIdentified = MutableStateFlow(false)

    // Live flags are withheld (null) until identify has completed; successful values are written to the cache.
    private val ldFlags = platformLDClient.flags
        .combine(hasIdentified) { flags, identified ->
            flags.takeIf { identified }
        }
        .onEach { flags ->
            if(flags != null) {
                flagCache.update(flags)
            }
        }
        .onStart {
            // combine waits for every source to emit once. This initial null lets cached and
            // overridden flags appear before the platform client emits anything.
            emit(null)
        }

    override val flags =
        combine(ldFlags, flagCache.flags, overrideContainer.overrides) { ldFlags, cachedFlags, overrides ->
            val combined = (ldFlags ?: emptyMap()) + cachedFlags
            // Each override contributes its value property and replaces any live or cached entry
            // with the same key.
            combined + overrides.mapValues { it.value.value }
        }.distinctUntilChanged()
            .onEach { logger.i { "Received flags: $it" } }
            .shareIn(scope, SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds), replay = 1)

    override val overrides = overrideContainer.overrides

    override suspend fun identify(attributes: Map<String, JsonElement>) {
        platformLDClient.identify(attributes)
        logger.i { "Identified with context: $attributes" }
        // Set only after the platform identify returns. If that call throws, live flags stay
        // withheld.
        hasIdentified.value = true
    }

    override suspend fun clear() {
        // Reset first, so live emissions turn null and are no longer written back into the cache
        // being cleared.
        hasIdentified.value = false
        flagCache.clear()
        overrideContainer.clear()
    }

    override suspend fun overrideFlag(key: String, overrideValue: JsonElement, persist: Boolean) {
        overrideContainer.overrideFlag(key, overrideValue, persist)
    }

    override suspend fun clearOverride(key: String) {
        overrideContainer.clearOverride(key)
    }
}
