/*
 * Platform flag client: flags stream as JSON values, and identify sends context attributes.
 */
package com.rensaro.launchDarkly

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface PlatformLDClient {
    val flags: Flow<Map<String, JsonElement>>

    suspend fun identify(context: Map<String, JsonElement>)
}
