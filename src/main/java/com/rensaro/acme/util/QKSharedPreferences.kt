/*
 * Singleton that stores the appearance preference as a string in a Koin-injected Preferences
 * DataStore. The reads and writes suspend.
 */
package com.rensaro.acme.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object QKSharedPreferences : KoinComponent {
    /**
     * Set from outside through setApplicationContext, which also takes null.
     */
    private var applicationContext: Context? = null

    private val dataStore: DataStore<Preferences> by inject()

    fun setApplicationContext(applicationContext: Context?) {
        QKSharedPreferences.applicationContext = applicationContext
    }


    // Appearance Preferences
    suspend fun getAppearancePreference(): String? {
        // first() suspends until the current snapshot is read, and the result is null if the key
        // was never written or was removed.
        val preferences = dataStore.data.first()
        return preferences[stringPreferencesKey("APPEARANCE_PREFERENCE")]
    }

    suspend fun setAppearancePreference(value: String?) {
        // The edit block is applied as one atomic update, and a null value removes the key so
        // later reads return null.
        dataStore.edit { preferences ->
            if (value == null) {
                preferences.remove(stringPreferencesKey("APPEARANCE_PREFERENCE"))
            } else {
                preferences[stringPreferencesKey("APPEARANCE_PREFERENCE")] = value
            }
        }

    }
}
