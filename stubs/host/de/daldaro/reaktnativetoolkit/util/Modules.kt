// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import kotlinx.coroutines.CoroutineScope

/** One module per provider, all built with the same context and scope. */
fun getModules(
    providers: List<ReactNativeModuleProvider>,
    reactContext: ReactApplicationContext,
    coroutineScope: CoroutineScope,
): List<NativeModule> = providers.map { it.getModule(reactContext, coroutineScope) }
