/*
 * Mutable bookkeeping for one key: its observable state, which starts Uninitialized, plus a
 * collector count, a version counter and an initializing flag.
 */
package com.rensaro.secureStorage

import kotlinx.coroutines.flow.MutableStateFlow

internal class KeyEntry(
    val state: MutableStateFlow<EntryState> = MutableStateFlow(EntryState.Uninitialized),
    var collectorCount: Int = 0,
    var version: Long = 0L,
    var isInitializing: Boolean = false,
)
