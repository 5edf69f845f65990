/*
 * Pairs a dataset id with a token for serialization.
 */
package com.rensaro.bump

import kotlinx.serialization.Serializable

/**
 * Private properties are still encoded by kotlinx serialization.
 */
@Serializable
data class BumpAuth(
    private val qcsDatasetId: String,
    private val token: String
)
