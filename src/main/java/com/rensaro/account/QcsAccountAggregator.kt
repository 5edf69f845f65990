/*
 * Serializable aggregator entry whose private id still serializes; the last-refresh time string
 * may be absent.
 */
package com.rensaro.account

import kotlinx.serialization.Serializable

@Serializable
data class QcsAccountAggregator(
    private val id: String,
    val lastRefreshSuccessfulAt: String? = null
)
