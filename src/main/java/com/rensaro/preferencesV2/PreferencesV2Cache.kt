/*
 * Stores preferences per dataset and combines an incoming preference with a stored one. preference
 * reads a single entry, upsert writes a list under one dataset, and mergeWith builds the combined
 * record from the stored entry and the update. mergeWith returns a new object from copy, so every
 * field not named in the copy call keeps the current preference's value.
 */
package com.rensaro.preferencesV2

import kotlinx.coroutines.flow.Flow

interface PreferencesV2Cache {
    /**
     * Lookups need both datasetId and name; upsert writes a whole list under one datasetId.
     */
    fun preference(datasetId: String, name: String): Flow<PreferenceV2?>

    suspend fun upsert(datasetId: String, resources: List<PreferenceV2>)

    /**
     * Unlike the other two calls, clear takes no dataset or name.
     */
    suspend fun clear()
}

/**
 * Overlays [update] onto this, the current preference; nullable fields of [update] fall back to
 * the current values.
 */
internal fun PreferenceV2.mergeWith(update: PreferenceV2): PreferenceV2 =
    copy(
        // id and name both come from update's name, so current's values for these slots are never
        // kept.
        id = update.name,
        name = update.name,
        isDeleted = update.isDeleted,
        // A null field in update keeps current's value, e.g. null type with current SYSTEM gives
        // SYSTEM.
        preferenceType = update.preferenceType ?: preferenceType,
        dataType = update.dataType ?: dataType,
        label = update.label ?: label,
        // value and deleted have no null fallback and always replace current's, unlike type,
        // dataType, label and scope.
        value = update.value,
        scope = update.scope ?: scope,
    )
