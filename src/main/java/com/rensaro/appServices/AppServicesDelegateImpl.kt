/*
 * Starts every AppService registered in Koin at the same time, on the given scope.
 */
package com.rensaro.appServices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class AppServicesDelegateImpl(
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : KoinComponent, AppServicesDelegate {
    override fun startServices() {
        scope.launch {
            // Each start runs in its own async child, and awaitAll waits for all of them; a
            // failure in one cancels the others.
            getKoin().getAll<AppService>().map { service ->
                async { service.start() }
            }.awaitAll()
        }
    }
}
