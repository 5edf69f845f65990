package com.rensaro.launchDarkly

/**
 * Holds the API key string; its content is not checked.
 */
data class QLDConfig(val apiKey: String)
