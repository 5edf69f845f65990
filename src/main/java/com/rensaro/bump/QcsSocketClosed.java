package com.rensaro.bump;

/**
 * Package-private; every instance carries the same fixed message and no cause.
 */
final class QcsSocketClosed extends Exception {
    public QcsSocketClosed() {
        super("Qcs closed the socket");
    }
}
