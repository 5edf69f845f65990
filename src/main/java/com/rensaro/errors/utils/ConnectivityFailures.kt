/*
 * Walks a throwable's cause chain and reports a match when any link's message names one of the
 * listed hosts and either contains one of the failure phrases or the link's class name is a
 * host-lookup or timeout exception type.
 */
package com.rensaro.errors.utils

private val knownServiceHosts = listOf(
    "services.example",
    "images.services.example",
)

private val hostFailureIndicators = listOf(
    "unable to resolve host",
    "no address associated with hostname",
    "eai_nodata",
    "internet connection appears to be offline",
    "no network route",
    "socket timeout has expired",
    "connect timeout has expired",
)

/**
 * Returns true if this throwable or any of its causes looks like a connectivity failure while
 * reaching one of the known service hosts.
 */
internal fun Throwable.isExpectedConnectivityFailure(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (matchesExpectedConnectivityFailure(current)) return true
        current = current.cause
    }
    return false
}

private fun matchesExpectedConnectivityFailure(throwable: Throwable): Boolean {
    // Lowercasing lets the lowercase lists match regardless of case, and a null message can never
    // name a host.
    val message = throwable.message?.lowercase() ?: ""
    val typeName = throwable::class.simpleName?.lowercase() ?: ""
    val hasHostMention = knownServiceHosts.any { host ->
        message.contains(host)
    }
    // A matching exception type alone is not enough: an UnknownHostException whose message names
    // no listed host returns false.
    if (!hasHostMention) return false

    if (hostFailureIndicators.any { indicator -> message.contains(indicator) }) return true
    return typeName.contains("unknownhostexception") ||
        typeName.contains("sockettimeoutexception") ||
        typeName.contains("connecttimeoutexception")
}
