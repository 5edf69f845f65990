/*
 * Shared Json that skips unknown keys and coerces invalid or null input values to property
 * defaults.
 */
package com.rensaro.ktorUtils

import kotlinx.serialization.json.Json

val jsonConfig = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
}
