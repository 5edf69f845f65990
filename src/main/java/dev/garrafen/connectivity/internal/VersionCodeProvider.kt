package dev.garrafen.connectivity.internal

import android.os.Build

interface VersionCodeProvider {
    val code: Int

    /**
     * Static handle to the single Companion instance.
     */
    companion object {
        val Default: VersionCodeProvider = object : VersionCodeProvider {
            // SDK level is read once when Default is created, and getCode returns that cached
            // value.
            override val code: Int = Build.VERSION.SDK_INT
        }
    }
}
