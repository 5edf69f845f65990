/*
 * Supplies the toolkit with a fresh AuthManagerModuleAndroid for each getModule call, handing it
 * the lifecycle scope that its promise-returning methods launch on.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider
import kotlinx.coroutines.CoroutineScope

class AuthManagerModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope,
    ): ReactNativeModuleBase = AuthManagerModuleAndroid(reactApplicationContext, lifecycleScope)
}
