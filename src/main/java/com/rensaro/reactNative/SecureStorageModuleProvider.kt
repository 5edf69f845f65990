/*
 * Supplies the storage module to the toolkit: getModule builds a SecureStorageModuleAndroid bound
 * to the given context and lifecycle scope, and that scope runs the module's coroutines.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.ReactApplicationContext
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleProvider
import kotlinx.coroutines.CoroutineScope

class SecureStorageModuleProvider : ReactNativeModuleProvider {
    override fun getModule(
        reactApplicationContext: ReactApplicationContext,
        lifecycleScope: CoroutineScope,
    ): ReactNativeModuleBase = SecureStorageModuleAndroid(reactApplicationContext, lifecycleScope)
}
