/*
 * Contract for services that are started through one suspending start call.
 */
package com.rensaro.appServices

interface AppService {
    suspend fun start()
}
