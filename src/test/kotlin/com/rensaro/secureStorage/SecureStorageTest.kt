/*
 * Exercises SecureStorage through the React Native module, the JSI bridge, its observe flow, and
 * the move of entries out of the older preferences DataStore. Values are kept encrypted in their
 * own DataStore file, and the first test reads that file raw: the key names show in plain text and
 * the values do not. The migration test fills the old store before host.launch, then deletes the
 * keystore entry to show that reads give null after that.
 */
package com.rensaro.secureStorage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import java.io.File
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(ProvidersRunner::class)
class SecureStorageTest {
    private val host = Host()

    private fun args(vararg values: String) = JsonArray(values.map { JsonPrimitive(it) })
    private fun rn(method: String, vararg values: String) = host.callModule("SecureStorage", method, args(*values))

    @Test
    fun rnModuleStoresReadsAndRemovesEncryptedOnDisk() {
        host.launch()
        rn("store", "accessToken", "access-1")
        rn("store", "refreshToken", "refresh-1")
        assertEquals(Resolved("access-1"), rn("read", "accessToken"))
        assertEquals(Resolved("refresh-1"), rn("read", "refreshToken"))
        // A key that was never stored reads as null, not as an error.
        assertEquals(Resolved(null), rn("read", "missing"))
        rn("remove", "accessToken")
        assertEquals(Resolved(null), rn("read", "accessToken"))
        // Removing one key leaves the other one stored.
        assertEquals(Resolved("refresh-1"), rn("read", "refreshToken"))

        // Read as ISO-8859-1 so each byte maps to exactly one char, letting contains search the
        // raw file for ASCII text.
        val onDisk = File(host.application.filesDir, "secure-storage.preferences_pb").readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(onDisk.contains("refreshToken"))
        // The key name is on disk in plain text, but the value is not.
        assertFalse(onDisk.contains("refresh-1"))
    }

    @Test
    fun jsiBridgeStoresReadsAndRemoves() {
        fun jsi(method: String, vararg values: String) = host.callBridge("SecureStorageModuleJsiBridge", method, args(*values))
        assertEquals(Resolved(null), jsi("storeAsync", "accessToken", "access-2"))
        assertEquals(Resolved("access-2"), jsi("readAsync", "accessToken"))
        assertEquals(Resolved(null), jsi("readAsync", "missing"))
        assertEquals(Resolved(null), jsi("removeAsync", "accessToken"))
        assertEquals(Resolved(null), jsi("readAsync", "accessToken"))
    }

    @Test
    fun observersSeeStoresAndRemovals() {
        host.launch()
        rn("store", "accessToken", "first")
        val seen = CopyOnWriteArrayList<String?>()
        val scope = CoroutineScope(Dispatchers.Default)
        // Collected on Default so it runs alongside the host calls. The list is copy-on-write
        // because the collector and the test thread use it at the same time.
        scope.launch { GlobalContext.get().get<SecureStorage>().observe("accessToken").collect { seen += it } }
        // Waiting for the first value makes sure the collector is running before the next store
        // and removal.
        host.runUntil { seen.isNotEmpty() }
        rn("store", "accessToken", "second")
        rn("remove", "accessToken")
        host.runUntil { seen.size == 3 }
        scope.cancel()
        // A removal is observed as null.
        assertEquals(listOf("first", "second", null), seen)
    }

    @Test
    fun oldStoreValuesAreMovedOrDroppedAndUnreadableOnesReadAsMissing() {
        val oldStore = GlobalContext.get().get<DataStore<Preferences>>()
        runBlocking {
            oldStore.edit {
                // The old store held the refresh token encrypted with CryptoManager and the access
                // token as plain text.
                it[byteArrayPreferencesKey("refreshToken")] = CryptoManager().encryptText("old-refresh")
                it[stringPreferencesKey("accessToken")] = "old-plain"
            }
        }
        host.launch()
        // The encrypted old entry is moved over, while the plain-text entry is dropped rather than
        // moved.
        assertEquals(Resolved("old-refresh"), rn("read", "refreshToken"))
        assertEquals(Resolved(null), rn("read", "accessToken"))
        val left = runBlocking { oldStore.data.first() }
        // After launch, neither key is left in the old store.
        assertFalse(byteArrayPreferencesKey("refreshToken") in left || stringPreferencesKey("accessToken") in left)
        // Read again now that the old entry is gone, so this value comes from the new store.
        assertEquals(Resolved("old-refresh"), rn("read", "refreshToken"))

        // The device's keystore loses the key (e.g. the lock screen was removed).
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("acme_key")
        // Data that can no longer be decrypted reads as missing instead of throwing.
        assertEquals(Resolved(null), rn("read", "refreshToken"))
    }
}
