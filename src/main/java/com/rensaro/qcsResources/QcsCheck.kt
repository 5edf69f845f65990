/*
 * Serializable check with an optional number, null when input omits it.
 */
package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

@Serializable
data class QcsCheck(
    val number: String? = null,
)
