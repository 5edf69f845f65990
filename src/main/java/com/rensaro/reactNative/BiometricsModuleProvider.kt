/*
 * Supplies the toolkit with a new BiometricsModuleAndroid on every getModule call, built from the
 * given React context and lifecycle scope.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider
import kotlinx.coroutines.CoroutineScope

class BiometricsModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope,
    ): ReactNativeModuleBase = BiometricsModuleAndroid(reactApplicationContext, lifecycleScope)
}
