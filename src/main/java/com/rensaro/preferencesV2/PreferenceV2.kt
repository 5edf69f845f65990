/*
 * Serializable preference record: id and name are required, isDeleted defaults to false, and every
 * other field defaults to null.
 */
package com.rensaro.preferencesV2

import kotlinx.serialization.Serializable

@Serializable
data class PreferenceV2(
	val id: String,
	val name: String,
	val isDeleted: Boolean = false,

	val preferenceType: PreferenceType? = null,
	val dataType: PreferenceDataType? = null,
	val label: String? = null,
	val value: String? = null,
	val scope: PreferenceScope? = null
)
