/*
 * Auth environment settings, all nullable Strings: client id, redirect URI and services URL are
 * streamed, while the secret is read once.
 */
package com.rensaro.auth

import kotlinx.coroutines.flow.Flow

interface EnvironmentConfigManager {
    val clientId: Flow<String?>

    /**
     * Only the secret is a suspending one-shot read; the other values are flows.
     */
    suspend fun getClientSecret(): String?

    val redirectUri: Flow<String?>

    val servicesUrl: Flow<String?>
}
