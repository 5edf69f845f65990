/*
 * Config settings exposed as flows: nine Boolean switches and one Duration timeout. Readers
 * collect the values instead of reading each one once.
 */
package com.rensaro.dynamicConfig

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

interface DynamicConfig {
    val bumpProcessTxnUpdates: Flow<Boolean>

    val freeToSpendIosWidgetKmp: Flow<Boolean>

    val investmentWidgetLogos: Flow<Boolean>

    val nativeBackgroundSync: Flow<Boolean>

    val nativeRefreshTimeout: Flow<Duration>

    val nativeTxnList: Flow<Boolean>

    val netWorthBalancePreference: Flow<Boolean>

    val netWorthV2Feature: Flow<Boolean>

    val realTimeQuotes: Flow<Boolean>

    val webSocketQcs: Flow<Boolean>
}
