/*
 * Holds the state of one key: either not loaded yet, or loaded with a value that may be null.
 */
package com.rensaro.secureStorage

internal sealed class EntryState {
    data class Ready(val value: String?) : EntryState()
    data object Uninitialized : EntryState()
}
