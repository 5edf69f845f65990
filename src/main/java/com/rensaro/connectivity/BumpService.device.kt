/*
 * Declares a top-level Connectivity whose getter builds a new instance, with autoStart set, on
 * every read.
 */
package com.rensaro.connectivity

import dev.garrafen.connectivity.Connectivity

val connectivity: Connectivity
    get() = Connectivity {
        autoStart = true
    }
