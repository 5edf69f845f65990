/*
 * Persists the biometric unlock flag and the lock timeout in a Preferences DataStore, each under
 * its own fixed key name. Reads take the first snapshot of the data flow, and writes go through
 * edit. The timeout is stored as an int code that the getter and setter translate both ways.
 */
package com.rensaro.biometrics

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import kotlinx.coroutines.flow.first

class BiometricsStorageImpl(private val dataStore: DataStore<Preferences>) : BiometricsStorage {
    private val fingerPrintEnabledKey = "isTouchIDEnabled"
    private val lockTypeKey = "LOCK_TYPE"

    override suspend fun getIsEnabled(): Boolean {
        return try {
            val pref = dataStore.data.first()
            // A missing flag reads as false.
            pref[booleanKey(fingerPrintEnabledKey)] ?: false
        } catch (e: ClassCastException) {
            // The stored value has another type; drop it so the flag reads as disabled.
            dataStore.edit {
                it.remove(stringKey(fingerPrintEnabledKey))
            }
            false
        }
    }

    override suspend fun setIsEnabled(isEnabled: Boolean) {
        dataStore.edit {
            it[booleanKey(fingerPrintEnabledKey)] = isEnabled
        }
    }

    override suspend fun clearDurationOption() {
        dataStore.edit {
            it.remove(booleanKey(lockTypeKey))
        }
    }

    override suspend fun getDurationOption(): DurationOption? {
        val pref = dataStore.data.first()
        val storedOption = pref[intKey(lockTypeKey)]
        // Codes 0, 1 and 2 map to the three options; a missing entry or any other int, for example
        // 5, yields null.
        return when (storedOption) {
            0 -> DurationOption.Immediate
            1 -> DurationOption.OneMinute
            2 -> DurationOption.ThirtyMinutes
            else -> null
        }
    }

    override suspend fun setDurationOption(option: DurationOption) {
        dataStore.edit {
            // These codes must match the ones decoded in getDurationOption, or stored timeouts
            // read back as the wrong option or null.
            it[intKey(lockTypeKey)] = when (option) {
                DurationOption.Immediate -> 0
                DurationOption.OneMinute -> 1
                DurationOption.ThirtyMinutes -> 2
            }
        }
    }
}
