/*
 * Builds a new list of seven module providers on every call, creating fresh provider objects each
 * time and always in the same order.
 */
package com.rensaro.reactNative

import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider

/**
 * A provider left out of this list is not returned, so each new module needs an entry here.
 */
fun getReactNativeModuleProviders(): List<ReactNativeModuleProvider> {
    return listOf(SecureStorageModuleProvider(), FakeErrorModuleProvider(), WidgetManagerModuleProvider(), AuthManagerModuleProvider(), BiometricsModuleProvider(), NetWorthModuleProvider(), TransactionsModuleProvider())
}
