/*
 * Puts the SDK level behind an interface, so the connectivity provider's API check can be handed
 * any value.
 */
package dev.garrafen.connectivity.internal

import android.os.Build

interface VersionCodeProvider {
    val code: Int

    /**
     * Default reads the device's SDK level.
     */
    companion object {
        val Default: VersionCodeProvider = object : VersionCodeProvider {
            // SDK level is read once when Default is created, and code returns that cached
            // value.
            override val code: Int = Build.VERSION.SDK_INT
        }
    }
}
