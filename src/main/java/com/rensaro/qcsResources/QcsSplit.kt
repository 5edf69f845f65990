/*
 * Serializable wrapper for split items; a missing list decodes to null, not to an empty list.
 */
package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

@Serializable
data class QcsSplit(
    val items: List<QcsSplitItem>? = null
)
