package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

/**
 * A reference to a tag, by id and/or name.
 */
@Serializable
data class QcsTagRef(
    val id: String? = null,
    private val name: String? = null,
)
