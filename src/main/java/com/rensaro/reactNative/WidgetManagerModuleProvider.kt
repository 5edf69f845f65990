/*
 * Lets the toolkit build the WidgetManager bridge module from the app context and a
 * lifecycle-bound coroutine scope.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext

import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider

import kotlinx.coroutines.CoroutineScope

class WidgetManagerModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope,
    ): ReactNativeModuleBase {
        // Passing the lifecycle scope ties the module's launched coroutines to that lifecycle.
        return WidgetManagerModuleAndroid(reactApplicationContext, lifecycleScope)
    }
}
