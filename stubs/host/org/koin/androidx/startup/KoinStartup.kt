// Stand-in for io.insert-koin:koin-androidx-startup, which no registry here serves: the part the app calls.
package org.koin.androidx.startup

import org.koin.dsl.KoinConfiguration

/** An Application that starts Koin through androidx.startup, before its own onCreate. */
interface KoinStartup {
    fun onKoinStartup(): KoinConfiguration
}
