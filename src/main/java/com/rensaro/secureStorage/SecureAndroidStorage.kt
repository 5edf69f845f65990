/*
 * Keeps encrypted values in a new DataStore file and moves entries out of an older DataStore as
 * keys are written or read. Writes encrypt the value with CryptoManager and save the bytes under
 * the key name, then drop any old entry. Reads look in the new store first and only fall back to
 * the old one, copying bytes across before decrypting. Clearing removes the key from both stores.
 */
package com.rensaro.secureStorage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.byteArrayPreferencesKey as byteArrayKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey

import co.touchlab.kermit.Logger

import com.rensaro.dataStoreCreator.DataStoreCreator
import com.rensaro.errors.ErrorReporter

import kotlinx.coroutines.flow.first

internal class SecureAndroidStorage(
    private val oldDataStore: DataStore<Preferences>,
    dataStoreCreator: DataStoreCreator,
    private val errorReporter: ErrorReporter,
) : SecurePlatformStorage {
    private val dataStore = dataStoreCreator.createDataStore("secure-storage.preferences_pb")
    private val crypto = CryptoManager()
    private val logger = Logger.withTag("SecureAndroidStorage")
    override suspend fun store(keyName: String, value: String) {
        // If encryption throws, neither store has been edited.
        val dataToStore = crypto.encryptText(value)
        dataStore.edit { preferences ->
            preferences[byteArrayKey(keyName)] = dataToStore
        }

        // Old entries are removed only after the new value is saved; if this removal fails, reads
        // still find the new value first.
        oldDataStore.edit {
            it.remove(stringKey(keyName))
            it.remove(byteArrayKey(keyName))
        }
    }

    private suspend fun readWithMigrate(keyName: String) : ByteArray? {
        val data = dataStore.data.first()[byteArrayKey(keyName)]
        if (data != null) return data

        val oldData = oldDataStore.data.first()
        // A string under this name in the old store is deleted rather than migrated, and the read
        // returns null.
        val dataToRead = if (oldData.asMap()[stringKey(keyName)] is String) {
            logger.w { "Found an old string value for $keyName, cleaning up" }
            oldDataStore.edit { it.remove(stringKey(keyName)) }
            null
        } else {
            oldData[byteArrayKey(keyName)]
        }
        if (dataToRead == null) return null

        // Copy to new store, then remove it from the old one
        logger.w { "Migrating old data for $keyName" }
        // Copying before removing means a failure between the two edits leaves the bytes in at
        // least one store.
        dataStore.edit {
            it.set(byteArrayKey(keyName), dataToRead)
        }
        oldDataStore.edit { it.remove(byteArrayKey(keyName)) }
        return dataToRead
    }

    override suspend fun read(keyName: String): String? {
        try {
            val dataToRead = readWithMigrate(keyName) ?: return null
            // Bytes from either store decrypt the same way, since migration copies them unchanged.
            return crypto.decryptData(dataToRead)
        } catch (e: Exception) {
            // read or decryption failures are reported and treated as missing data
            errorReporter.report(e)
            return null
        }
    }

    override suspend fun clear(keyName: String) {
        dataStore.edit { it.remove(byteArrayKey(keyName)) }

        oldDataStore.edit {
            if (it.contains(stringKey(keyName))) it.remove(stringKey(keyName))
            if (it.contains(byteArrayKey(keyName))) it.remove(byteArrayKey(keyName))
        }
    }
}
