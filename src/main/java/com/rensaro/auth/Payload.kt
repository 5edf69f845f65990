/*
 * Holds the exp claim that JWT decodes from a token payload.
 */
package com.rensaro.auth

import kotlinx.serialization.Serializable

@Serializable
internal data class Payload(
    val exp: Int,
)
