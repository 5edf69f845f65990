package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

/** A tag with a name that can be marked as deleted. */
@Serializable
data class QcsTag(
    val id: String,
    val name: String,
    val isDeleted: Boolean = false,
)
