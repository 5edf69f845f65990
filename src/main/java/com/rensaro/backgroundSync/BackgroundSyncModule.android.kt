/*
 * Registers BackgroundSyncManagerImpl as the single BackgroundSyncManager.
 */
package com.rensaro.backgroundSync

import org.koin.core.module.Module
import org.koin.dsl.module

val backgroundSyncModule: Module = module {
    // One shared manager, so all callers observe and enqueue through one WorkManager.
    single<BackgroundSyncManager> {
        BackgroundSyncManagerImpl()
    }
}
