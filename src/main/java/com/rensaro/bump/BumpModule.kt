/*
 * Koin singles for the bump socket connector, the connection manager and the active flow.
 */
package com.rensaro.bump

import org.koin.dsl.module

/**
 * Singles: the connection manager and the active flow share one socket through shareIn.
 */
val bumpModule = module {
    single<BumpSocketConnector> { KtorBumpSocketConnector() }
    // Seven constructor arguments, each resolved by type.
    single<BumpConnectionManager> { BumpConnectionManagerImpl(get(), get(), get(), get(), get(), get(), get()) }
    single<ActiveBumpFlow> { ActiveBumpFlowImpl(get(), get(), get(), get(), get()) }
}
