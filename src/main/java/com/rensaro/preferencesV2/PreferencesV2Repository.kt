/*
 * Repository view of preferences looked up by name alone, with suspending fetch, upsert and
 * clearAll calls.
 */
package com.rensaro.preferencesV2

import kotlinx.coroutines.flow.Flow

interface PreferencesV2Repository {
    fun preference(name: String): Flow<PreferenceV2?>

    suspend fun upsert(list: List<PreferenceV2>)

    suspend fun fetch()

    suspend fun clearAll()
}
