/*
 * Exposes environment settings: the services URL, client ID and redirect URI are read as flows
 * from a preferences DataStore, while the client secret is read on demand from SecureStorage.
 */
package com.rensaro.auth

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.rensaro.secureStorage.SecureStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EnvironmentConfigManagerImpl(
    private val secureStorage: SecureStorage,
    private val dataStore: DataStore<Preferences>,
) : EnvironmentConfigManager {
    /**
     * Each of these flows emits null while its key is absent from the stored preferences.
     */
    override val servicesUrl: Flow<String?> = dataStore.data.map { it[stringPreferencesKey("servicesUrl")] }
    override val clientId: Flow<String?> = dataStore.data.map { it[stringPreferencesKey("clientId")] }
    override val redirectUri: Flow<String?> = dataStore.data.map { it[stringPreferencesKey("redirectUri")] }

    override suspend fun getClientSecret(): String? = secureStorage.read("clientSecret")
}
