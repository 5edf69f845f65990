/*
 * Declares a factory contract that builds a React Native module from an application context and a
 * coroutine scope.
 */
package de.daldaro.reaktnativetoolkit.util;

import com.facebook.react.bridge.ReactApplicationContext;

import kotlinx.coroutines.CoroutineScope;

public interface ReactNativeModuleProvider {
    ReactNativeModuleBase getModule(ReactApplicationContext reactContext, CoroutineScope coroutineScope);
}
