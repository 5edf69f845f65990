/*
 * Supplies the toolkit with a FakeErrorModuleAndroid, passing on the React context and the
 * lifecycle scope in which its trigger coroutines run; each getModule call builds a new instance.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider
import kotlinx.coroutines.CoroutineScope

class FakeErrorModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope,
    ): ReactNativeModuleBase = FakeErrorModuleAndroid(
        reactContext = reactApplicationContext,
        coroutineScope = lifecycleScope,
    )
}
