/*
 * Gives JS string key-value storage backed by a DataStore of Preferences that Koin injects. Each
 * call builds a string preference key from the JS key and launches its own IO coroutine. getItem
 * resolves its promise with the value from the store's current snapshot, or null. Deletes and
 * writes are fire-and-forget, and JS gets no completion signal.
 */
package com.rensaro.acme.NativeModules

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import co.touchlab.kermit.Logger
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SharedPreferencesHelper(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    KoinComponent {
    private val logger = Logger.withTag("SharedPreferencesHelper")

    override fun getName(): String {
        return "SharedPreferencesHelper"
    }

    /**
     * Resolved through Koin the first time it is accessed, not when the module is constructed.
     */
    private val dataStore: DataStore<Preferences> by inject()

    @ReactMethod
    fun getItem(key: String?, promise: Promise) {
        logger.i { "Get $key" }
        if (key == null) {
            // A null key resolves to null without touching the store.
            return promise.resolve(null)
        }
        CoroutineScope(Dispatchers.IO).launch {
            // first() takes one snapshot of the stored preferences, and a missing key yields null.
            val storedValue = dataStore.data.first()[stringPreferencesKey(key)]
            promise.resolve(storedValue)
        }
    }

    @ReactMethod
    fun deleteItem(key: String?) {
        logger.i { "Deleting $key" }
        // A null key is ignored, and nothing is logged beyond the line above.
        if (key != null) {
            CoroutineScope(Dispatchers.IO).launch {
                dataStore.edit { settings ->
                    settings.remove(stringPreferencesKey(key))
                }
            }
        }
    }

    @ReactMethod
    fun setItem(key: String, value: String) {
        logger.i { "Storing $key" }
        CoroutineScope(Dispatchers.IO).launch {
            // edit applies the change as a single read-modify-write transaction, replacing any
            // existing value for the key.
            dataStore.edit { settings ->
                settings[stringPreferencesKey(key)] = value
            }
        }
    }

}
