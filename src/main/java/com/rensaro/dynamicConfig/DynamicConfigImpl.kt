/*
 * Turns the client's feature-flag map flow into one typed Flow per setting, each reading a single
 * key and falling back to a fixed default when that key is missing or not readable as the expected
 * primitive. Every property maps the same upstream flags flow on its own, so each new flag map
 * re-evaluates whichever properties are being collected.
 */
package com.rensaro.dynamicConfig

import com.rensaro.launchDarkly.QLDClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DynamicConfigImpl(
    qldClient: QLDClient,
) : DynamicConfig {
    override val realTimeQuotes: Flow<Boolean> =
        qldClient.flags.map { it["real-time-quotes"].asBoolean() ?: false }

    /**
     * Unlike most switches here, this one and the logos switch default to true when the flag is
     * absent.
     */
    override val nativeBackgroundSync: Flow<Boolean> =
        qldClient.flags.map { it["native-background-sync"].asBoolean() ?: true }

    override val investmentWidgetLogos: Flow<Boolean> =
        qldClient.flags.map { it["investment-widget-logos"].asBoolean() ?: true }

    /**
     * The flag is read as milliseconds, so 5000 becomes a 5-second Duration and the 30000 default
     * becomes 30 seconds.
     */
    override val nativeRefreshTimeout: Flow<Duration> =
        qldClient.flags
            .map { it["native-refresh-timeout"].asInt() ?: 30000 }
            .map { it.toDuration(DurationUnit.MILLISECONDS) }

    override val freeToSpendIosWidgetKmp: Flow<Boolean> =
        qldClient.flags.map { it["free-to-spend-ios-widget-kmp"].asBoolean() ?: false }

    override val netWorthV2Feature: Flow<Boolean> =
        qldClient.flags.map { it["net-worth-v2-feature"].asBoolean() ?: false }

    override val netWorthBalancePreference: Flow<Boolean> =
        qldClient.flags.map { it["net-worth-balance-preference"].asBoolean() ?: false }

    override val nativeTxnList: Flow<Boolean> =
        qldClient.flags.map { it["native-txn-list"].asBoolean() ?: false }

    override val bumpProcessTxnUpdates: Flow<Boolean> =
        qldClient.flags.map { it["bump-process-txn-updates"].asBoolean() ?: false }

    /**
     * Read as an int, so only 0 turns this off; 2 or a missing key gives true, and a boolean flag
     * value also gives true because it has no int reading.
     */
    override val webSocketQcs: Flow<Boolean> =
        qldClient.flags
            .map { it["web-socket-qcs"].asInt() }
            .map {
                // Default to true unless explicitly set to 0
                it == null || it != 0
            }
}

/**
 * Null input gives null; a non-primitive element makes jsonPrimitive throw rather than
 * return null.
 */
private fun JsonElement?.asBoolean(): Boolean? = this?.jsonPrimitive?.booleanOrNull

/**
 * Content that is not a whole number within Int range, such as 1.5, gives null and so falls back
 * to the caller's default.
 */
private fun JsonElement?.asInt(): Int? = this?.jsonPrimitive?.intOrNull
