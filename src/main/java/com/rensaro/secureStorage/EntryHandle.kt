/*
 * Pairs a KeyEntry with an initialize flag and the version seen at that time.
 */
package com.rensaro.secureStorage

internal data class EntryHandle(
    val entry: KeyEntry,
    val shouldInitialize: Boolean,
    val versionAtInit: Long
)
