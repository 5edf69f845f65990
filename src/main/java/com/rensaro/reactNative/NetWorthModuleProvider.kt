/*
 * Supplies the toolkit with a NetWorthModuleAndroid built from the given React context and
 * lifecycle scope; each getModule call creates a new instance rather than reusing one.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider
import kotlinx.coroutines.CoroutineScope

class NetWorthModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope
    ): ReactNativeModuleBase = NetWorthModuleAndroid(
        reactContext = reactApplicationContext,
        coroutineScope = lifecycleScope
    )
}
