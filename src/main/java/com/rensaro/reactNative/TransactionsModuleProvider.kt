/*
 * Gives the toolkit a factory that builds TransactionsModuleAndroid from the React context and a
 * lifecycle scope, so the module's coroutines run in that scope.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext

import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider

import kotlinx.coroutines.CoroutineScope

class TransactionsModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope
    ): ReactNativeModuleBase = TransactionsModuleAndroid(
        reactApplicationContext,
        lifecycleScope
    )
}
