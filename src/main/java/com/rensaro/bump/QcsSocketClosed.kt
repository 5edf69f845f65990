package com.rensaro.bump

/**
 * Package-private; every instance carries the same fixed message and no cause.
 */
internal class QcsSocketClosed : Exception("Qcs closed the socket")
