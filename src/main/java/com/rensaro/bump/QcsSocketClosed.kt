package com.rensaro.bump

/**
 * Every instance carries the same fixed message and no cause.
 */
internal class QcsSocketClosed : Exception("Qcs closed the socket")
