/*
 * Keeps encrypted string values in a new preferences DataStore and moves entries out of an older
 * injected one. Writes encrypt the value with CryptoManager, store the bytes in the new store and
 * then delete the key from the old store. Reads look in the new store first and fall back to the
 * old one, copying a byte value across. Clear removes the key from both stores.
 */
package com.rensaro.secureStorage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import co.touchlab.kermit.Logger

import com.rensaro.dataStoreCreator.DataStoreCreator
import com.rensaro.dataStoreCreator.createDataStore
import com.rensaro.utils.ErrorReporter

import kotlinx.coroutines.flow.first

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureStorageImpl : SecureStorage, KoinComponent {
    private val oldDataStore: DataStore<Preferences> by inject()

    private val dataStore = createDataStore(
        DataStoreCreator(),
        name = "secure-storage.preferences_pb"
    )

    private val errorReporter: ErrorReporter by inject()

    private val crypto = CryptoManager()

    private val logger = Logger.withTag("SecureStorageImpl")

    override suspend fun store(key: String, value: String) {
        val encryptedText = crypto.encryptText(value)
        dataStore.edit { it[byteArrayPreferencesKey(key)] = encryptedText }
        // Drop any copy left in the old store
        oldDataStore.edit {
            // Both kinds are removed because readWithMigrate looks for either a string or a byte
            // value under the same key.
            it.remove(stringPreferencesKey(key))
            it.remove(byteArrayPreferencesKey(key))
        }
    }

    /**
     * Returns the stored bytes still encrypted; read does the decrypting. An old byte value is
     * written to the new store before it is deleted from the old one, so a failure between the two
     * edits still leaves a copy in at least one store.
     */
    suspend fun readWithMigrate(key: String): ByteArray? {
        val secrets = dataStore.data.first()

        // Check if we're already stored
        val byteValues = secrets[byteArrayPreferencesKey(key)]
        if (byteValues != null) return byteValues


        val oldSecrets = oldDataStore.data.first()
        val migratedValues =

            // An old string value is discarded rather than migrated
            if (oldSecrets.contains(stringPreferencesKey(key))) {
                logger.w { "Found an old string value for $key, cleaning up" }
                oldDataStore.edit { it.remove(stringPreferencesKey(key)) }
                null
            } else oldSecrets[byteArrayPreferencesKey(key)]


        // No new values, no old values. Return
        if (migratedValues == null) return null

        logger.w { "Migrating old data for $key" }
        dataStore.edit { it[byteArrayPreferencesKey(key)] = migratedValues }
        oldDataStore.edit { it.remove(byteArrayPreferencesKey(key)) }
        return migratedValues
    }

    override suspend fun read(key: String): String? {
        try {
            // Any exception from reading, migrating or decrypting is reported and turned into
            // null, so callers cannot tell a missing key from a failure.
            return readWithMigrate(key)?.let { crypto.decryptData(it) }
        } catch (ex: Exception) {
            errorReporter.report(ex)
            return null
        }
    }

    override suspend fun clear(key: String) {

        dataStore.edit {
            it.remove(byteArrayPreferencesKey(key))
        }

        oldDataStore.edit {
            if (it.contains(stringPreferencesKey(key))) it.remove(stringPreferencesKey(key))
            if (it.contains(byteArrayPreferencesKey(key))) it.remove(byteArrayPreferencesKey(key))
        }
    }
}
