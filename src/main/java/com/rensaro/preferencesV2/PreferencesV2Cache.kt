package com.rensaro.preferencesV2

import kotlinx.coroutines.flow.Flow

interface PreferencesV2Cache {
    /**
     * Lookups need both scopeKey and name; upsert writes a whole list under one scopeKey.
     */
    fun preference(datasetId: String, name: String): Flow<PreferenceV2?>

    suspend fun upsert(datasetId: String, resources: List<PreferenceV2>)

    suspend fun clear()
}

/**
 * Overlays [update] onto this, the current preference; nullable fields of [update] fall back to
 * the current values.
 */
internal fun PreferenceV2.mergeWith(update: PreferenceV2): PreferenceV2 {
    val name = update.name
    // Both name arguments come from update, so current's values for these slots are never
    // kept.
    val name1 = update.name
    val deleted = update.isDeleted
    val preferenceType = update.preferenceType
    // A null field in update keeps current's value, e.g. null type with current SYSTEM gives
    // SYSTEM.
    val type = preferenceType ?: this.preferenceType
    val mergedDataType = update.dataType ?: dataType
    val mergedLabel = update.label ?: label
    // value and deleted have no null fallback and always replace current's, unlike type,
    // dataType, label and scope.
    val value = update.value
    return copy(name, name1, deleted, type, mergedDataType, mergedLabel, value, update.scope ?: scope)
}
