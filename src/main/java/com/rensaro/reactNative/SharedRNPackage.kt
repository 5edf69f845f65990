/*
 * Registers native modules with React Native. The modules come from getReactNativeModuleProviders
 * through getModules, and every module receives the coroutine scope given to this package.
 */
package com.rensaro.reactNative

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import de.daldaro.reaktnativetoolkit.util.getModules
import kotlinx.coroutines.CoroutineScope

class SharedRNPackage(private val coroutineScope: CoroutineScope) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return getModules(getReactNativeModuleProviders(), reactContext, coroutineScope)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // The package contributes no native view managers, so the list is empty.
        return emptyList()
    }
}
