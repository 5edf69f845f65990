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
