/*
 * Declares how preferences are fetched, as a flow of server responses, and converts a remote
 * preference record into the domain model.
 */
package com.rensaro.preferencesV2

import com.rensaro.qcsservices.ResourceResponse
import kotlinx.coroutines.flow.Flow

interface PreferenceV2Service {
    suspend fun fetchPreferencesV2(since: String?): Flow<ResourceResponse<RemotePreferenceV2>>
}

fun RemotePreferenceV2.toDomain(): PreferenceV2 {
    return PreferenceV2(
        id = name,
        name = name,
        isDeleted = isDeleted,
        preferenceType = preferenceType?.uppercase()?.let { value ->
            runCatching { PreferenceType.valueOf(value) }.getOrNull()
        },
        dataType = dataType?.uppercase()?.let { value ->
            runCatching { PreferenceDataType.valueOf(value) }.getOrNull()
        },
        label = label,
        value = toRawPreferenceValue(value),
        scope = scope?.uppercase()?.let { value ->
            runCatching { PreferenceScope.valueOf(value) }.getOrNull()
        }
    )
}
