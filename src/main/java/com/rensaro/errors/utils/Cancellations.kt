package com.rensaro.errors.utils

import java.util.concurrent.CancellationException

/**
 * Returns true if this throwable or any of its causes is a [CancellationException].
 */
internal fun Throwable.isExpectedCancellation(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        // Walks the cause chain so a wrapped cancellation still counts.
        if (current is CancellationException) return true
        current = current.cause
    }
    return false
}
