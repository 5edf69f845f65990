/*
 * Exposes AuthManagerModule to React Native under the name AuthManager, turning its calls into
 * promises. setActiveDataset and signOut each launch on the supplied coroutine scope, resolve with
 * null on success and reject with all of the error's messages plus extra data taken from the
 * throwable. The listener methods pass subscription counts to the base class's eventEmitter, and
 * unsubscribeFromToolkitUseFlow ends a flow subscription by its id.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.allMessages
import de.daldaro.reaktnativetoolkit.util.getJSExtraData
import de.daldaro.reaktnativetoolkit.util.unsubscribeFromFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AuthManagerModuleAndroid(
    reactContext: ReactApplicationContext,
    private val coroutineScope: CoroutineScope,
) : ReactNativeModuleBase(reactContext, emptyList()) {
    internal val wrappedModule =
        AuthManagerModule()

    override fun getName() = "AuthManager"

    /**
     * React Native calls addListener and removeListeners when JS subscribes to or unsubscribes
     * from this module's events.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        eventEmitter.addListener(eventName)
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        eventEmitter.removeListeners(count)
    }

    @ReactMethod
    fun unsubscribeFromToolkitUseFlow(subscriptionId: String) {
        unsubscribeFromFlow(subscriptionId)
    }

    @ReactMethod
    fun setActiveDataset(
        dataset: String?,
        promise: Promise,
    ) {
        coroutineScope.launch {
            // The promise is settled only inside the launched coroutine, so the JS caller waits
            // until the wrapped call returns or throws.
            runCatching { wrappedModule.setActiveDataset(dataset) }
                .onSuccess { promise.resolve(null) }
                .onFailure {
                    // The error code is left null, so JS gets only the joined messages, the
                    // throwable and the extra data map.
                    promise.reject(
                        null,
                        it.allMessages(),
                        it,
                        Arguments.makeNativeMap(it.getJSExtraData()),
                    )
                }
        }
    }

    @ReactMethod
    fun signOut(promise: Promise) {
        coroutineScope.launch {
            runCatching { wrappedModule.signOut() }
                .onSuccess { promise.resolve(null) }
                .onFailure {
                    promise.reject(
                        null,
                        it.allMessages(),
                        it,
                        Arguments.makeNativeMap(it.getJSExtraData()),
                    )
                }
        }
    }
}
