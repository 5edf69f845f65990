/*
 * SHA-256 hash of a string, formatted as hex text.
 */
package com.rensaro.auth.crypt

import com.rensaro.utils.formatHex
import java.security.MessageDigest

/**
 * Encodes as UTF-8 first, so non-ASCII text hashes the same everywhere.
 */
fun sha256(input: String): String {
    // getInstance returns a new digest on each call, so concurrent callers share no state.
    val digest = MessageDigest.getInstance("SHA-256")
    val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
    return hashBytes.formatHex()
}
