package com.rensaro.bump

/**
 * Snapshot of the inputs of a bump session.
 */
internal data class SessionInputs(
    val host: String?,
    val hasNetwork: Boolean,
    val datasetId: String?,
    val accessToken: String?,
)
