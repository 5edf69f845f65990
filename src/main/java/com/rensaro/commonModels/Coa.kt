package com.rensaro.commonModels

import kotlinx.serialization.Serializable

/**
 * The type field is encoded with CoaType's SerialName strings.
 */
@Serializable
data class Coa(
    val type: CoaType,
    val id: String
)

/**
 * Shared instance; every read of uncategorized returns this same object.
 */
val uncategorized = Coa(CoaType.Uncategorized, "0")
